/*
 * Shows a red packet web page in a DWebView and connects a JavaScript bridge, a WebViewClient and
 * a back-press callback that all reach the same web view through the fragment's view cache.
 * initView loads a fixed URL, and failed requests reload it up to a retry limit. Whether the page
 * has back history decides which of the close and settings icons is visible. That choice is
 * refreshed on each resource request and on back navigation. View lookups return null before
 * getView() exists and after the cache is cleared, so calls that need views belong between view
 * creation and onDestroyView.
 */
package app.redpacket.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

import com.gzh.base.YSky;
import com.blankj.utilcode.util.LogUtils;
import com.talleto.wifi.wit.aide.R;
import com.talleto.wifi.wit.aide.ui.base.BaseFragment;
import com.talleto.wifi.wit.aide.ui.mine.MineActivity;
import com.talleto.wifi.wit.aide.util.RxUtils;
import com.talleto.wifi.wit.aide.util.StatusBarUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.AsyncKt;
import org.jetbrains.anko.internals.AnkoInternals;

import app.web.bridge.JsBridge;

import wendu.dsbridge.DWebView;

public final class RedPacketRetryWebFragment extends BaseFragment {

    /**
     * Page that initView loads, and that onReceivedError loads again on every retry.
     */
    public String url = "https://redpacket.example/#/pages/page33/index";
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // This is called for a failing subresource as well as for the main page, so any failed
            // request counts and reloads the whole page. The counter goes up before the check: the
            // first error moves it from 0 to 1 and reloads, and the fifth moves it from 4 to 5 and
            // stops, so at most four reloads follow.
            Log.i("testwebafa", "error. num = " + RedPacketRetryWebFragment.this.getRetryCount());
            RedPacketRetryWebFragment.this.setRetryCount(RedPacketRetryWebFragment.this.getRetryCount() + 1);
            int retryCount = RedPacketRetryWebFragment.this.getRetryCount();
            boolean shouldRetry = false;
            if (retryCount < 5) {
                shouldRetry = true;
            }
            if (shouldRetry) {
                DWebView dWebView = (DWebView) _$_findCachedViewById(R.id.webview);
                if (dWebView != null) {
                    dWebView.loadUrl(RedPacketRetryWebFragment.this.getUrl());
                    return;
                }
                return;
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            Log.i("testbackmethod", "0000000");
            // When the back key is pressed and the page has history, the view steps back inside
            // the page, shows the settings icon and consumes the event; otherwise default handling
            // applies.
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && ((DWebView) _$_findCachedViewById(R.id.webview)).canGoBack()) {
                ((DWebView) _$_findCachedViewById(R.id.webview)).goBack();
                _$_findCachedViewById(R.id.iv_setting).setVisibility(View.VISIBLE);
                return true;
            }
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            LogUtils.e("shouldOverrideUrlLoading" + (webResourceRequest != null ? webResourceRequest.getUrl() : null));
            // Navigation started by the page hides the settings icon until the UI-thread update in
            // shouldInterceptRequest sets both icons again from the back history.
            _$_findCachedViewById(R.id.iv_setting).setVisibility(View.GONE);
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // This callback runs off the UI thread, so the icon change is posted with
            // runOnUiThread. A null context means the fragment is detached, and the update is
            // skipped. Every path returns super, so no request is altered.
            Context context = getContext();
            if (context == null) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
            AsyncKt.runOnUiThread(context, new Function1() {
                @Override
                public Object invoke(Object obj) {
                    updateCloseButton((Context) obj);
                    return Unit.INSTANCE;
                }

                // Keeps the two icons opposite: with back history, close shows and settings hides;
                // without it, settings shows and close hides.
                public final void updateCloseButton(Context context) {
                    DWebView dWebView = (DWebView) _$_findCachedViewById(R.id.webview);
                    if (dWebView != null && dWebView.canGoBack()) {
                        Log.i("testbackmethod", "can");
                        _$_findCachedViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                        _$_findCachedViewById(R.id.iv_setting).setVisibility(View.GONE);
                    } else {
                        Log.i("testbackmethod", "can not");
                        _$_findCachedViewById(R.id.iv_close).setVisibility(View.GONE);
                        _$_findCachedViewById(R.id.iv_setting).setVisibility(View.VISIBLE);
                    }
                }
            });
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    };
    /**
     * Error count that onReceivedError reads and increments, starting at 0.
     */
    public int retryCount;
    /**
     * Only onTrack acts. It reports a page show named from the type, so type pay becomes
     * RED_PACKET_pay.
     */
    public JsBridge.Callback callback = new JsBridge.Callback() {
        @Override
        public void onStart(String type) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFailure(String type) {
        }

        @Override
        public void onTrack(String type) {
            YSky.tracPageShow("RED_PACKET_" + type);
        }
    };

    public final String getUrl() {
        return this.url;
    }

    public final void setRetryCount(int count) {
        this.retryCount = count;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public int setLayoutResId() {
        return 2131427481;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        YSky.tracPageShow("RED_PACKET_WEB");
        // Status bar padding goes on both the top bar and the web view.
        StatusBarUtil.INSTANCE.setPaddingSmart(requireActivity(), _$_findCachedViewById(R.id.ll_main_top));
        StatusBarUtil.INSTANCE.setPaddingSmart(requireActivity(), _$_findCachedViewById(R.id.webview));
        _$_findCachedViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RedPacketRetryWebFragment.goBackOnClick(RedPacketRetryWebFragment.this, view);
            }
        });
        // Opens MineActivity with no extras when RxUtils reports the event for the settings icon.
        RxUtils.INSTANCE.doubleClick(_$_findCachedViewById(R.id.iv_setting), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                AnkoInternals.internalStartActivity(requireActivity(), MineActivity.class, new Pair[0]);
            }
        });
        // Debugging of web contents follows the FLAG_DEBUGGABLE bit of the app's ApplicationInfo.
        DWebView.setWebContentsDebuggingEnabled((requireContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        ((DWebView) _$_findCachedViewById(R.id.webview)).setWebViewClient(this.webViewClient);
        // The client and the bridge are set before loadUrl. This way errors on the first load
        // reach the retry logic, and page scripts can call the bridge, registered with a null
        // namespace, from the start.
        DWebView dWebView = (DWebView) _$_findCachedViewById(R.id.webview);
        if (dWebView != null) {
            dWebView.addJavascriptObject(new JsBridge(this.callback), null);
        }
        dWebView = (DWebView) _$_findCachedViewById(R.id.webview);
        if (dWebView != null) {
            dWebView.loadUrl(this.url);
        }
    }

    /**
     * Close icon handler that steps the web view back one page, or does nothing if the view is not
     * found.
     */
    public static final void goBackOnClick(RedPacketRetryWebFragment fragment, View it) {
        DWebView dWebView = (DWebView) fragment._$_findCachedViewById(R.id.webview);
        if (dWebView != null) {
            dWebView.goBack();
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        FragmentActivity requireActivity = requireActivity();
        OnBackPressedDispatcher onBackPressedDispatcher = requireActivity.getOnBackPressedDispatcher();
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (((DWebView) _$_findCachedViewById(R.id.webview)).canGoBack()) {
                    ((DWebView) _$_findCachedViewById(R.id.webview)).goBack();
                } else {
                    // Nothing to go back to in the page: the activity handles the press.
                    setEnabled(false);
                    // The callback was disabled just above, so the activity's back handling skips
                    // it instead of calling it again in a loop. Re-enabling it afterwards lets the
                    // next press reach the page first.
                    requireActivity().onBackPressed();
                    setEnabled(true);
                }
            }
        };
        // Because this fragment is the lifecycle owner, the dispatcher uses the callback only
        // while the fragment is started and removes it when the fragment is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback);
    }

    /**
     * Cache from id to view, filled on first lookup. Only views that are found get stored, so a
     * missing id is searched again on the next call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        View found;
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null || (found = root.findViewById(id)) == null) {
                return null;
            }
            this.viewCache.put(id, found);
            return found;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The web view is emptied and destroyed before super.onDestroyView. The cache is cleared
        // last because these lookups read it, and clearing it keeps a later view hierarchy from
        // receiving the destroyed web view.
        if (_$_findCachedViewById(R.id.webview) != null) {
            DWebView dWebView = (DWebView) _$_findCachedViewById(R.id.webview);
            if (dWebView != null) {
                dWebView.removeAllViews();
            }
            dWebView = (DWebView) _$_findCachedViewById(R.id.webview);
            if (dWebView != null) {
                dWebView.destroy();
            }
        }
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
