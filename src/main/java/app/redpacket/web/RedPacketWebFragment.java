/*
 * Shows a red packet web page in a DWebView with a JavaScript bridge and a close icon that steps
 * back through page history. initView sets up the client and the bridge, then loads a fixed URL.
 * On each resource request, the client sets the close icon from the back history. Views are
 * reached through a per-fragment cache, which onDestroyView empties after destroying the web view.
 */
package app.redpacket.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gzh.base.YSky;
import com.blankj.utilcode.util.LogUtils;
import com.talleto.wifi.wit.aide.R;
import com.talleto.wifi.wit.aide.ui.base.BaseFragment;
import com.talleto.wifi.wit.aide.util.StatusBarUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import app.web.bridge.JsBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.AsyncKt;

import wendu.dsbridge.DWebView;

public final class RedPacketWebFragment extends BaseFragment {

    /**
     * initView loads this page once; errors do not trigger any reload here.
     */
    public String url = "https://redpacket.example/#/pages/page32/index";

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            // The back key is consumed only when the page has history to go back to.
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && ((DWebView) _$_findCachedViewById(R.id.webview)).canGoBack()) {
                ((DWebView) _$_findCachedViewById(R.id.webview)).goBack();
                return true;
            }
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            LogUtils.e("shouldOverrideUrlLoading" + (webResourceRequest != null ? webResourceRequest.getUrl() : null));
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // This callback runs off the UI thread, so the icon update is posted through
            // runOnUiThread and skipped while the fragment is detached (null context). Every path
            // returns super, so requests load unchanged.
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

                // The close icon is visible exactly when the web view can go back.
                public final void updateCloseButton(Context context) {
                    DWebView dWebView = (DWebView) _$_findCachedViewById(R.id.webview);
                    if (dWebView != null && dWebView.canGoBack()) {
                        _$_findCachedViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                    } else {
                        _$_findCachedViewById(R.id.iv_close).setVisibility(View.GONE);
                    }
                }
            });
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    };

    /**
     * Only onTrack acts, reporting a page show named RED_PACKET_ followed by the type.
     */
    public JsBridge.Callback bridgeCallback = new JsBridge.Callback() {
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

    @Override
    public int setLayoutResId() {
        return 2131427482;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        YSky.tracPageShow("RED_PACKET_WEB");
        // Status bar padding goes on the top container only, not on the web view.
        StatusBarUtil.INSTANCE.setPaddingSmart(requireActivity(), _$_findCachedViewById(R.id.ll_main_top_rl));
        _$_findCachedViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RedPacketWebFragment.goBackOnClick(RedPacketWebFragment.this, it);
            }
        });
        // Debugging of web contents is enabled only when the app's FLAG_DEBUGGABLE bit is set.
        DWebView.setWebContentsDebuggingEnabled((requireContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        ((DWebView) _$_findCachedViewById(R.id.webview)).setWebViewClient(this.webViewClient);
        // The client and the bridge are in place before loadUrl, so both the first load and the
        // page scripts see them.
        DWebView dWebView = (DWebView) _$_findCachedViewById(R.id.webview);
        if (dWebView != null) {
            dWebView.addJavascriptObject(new JsBridge(this.bridgeCallback), null);
        }
        dWebView = (DWebView) _$_findCachedViewById(R.id.webview);
        if (dWebView != null) {
            dWebView.loadUrl(this.url);
        }
    }

    /**
     * Does nothing when the web view is not found.
     */
    public static final void goBackOnClick(RedPacketWebFragment fragment, View it) {
        DWebView dWebView = (DWebView) fragment._$_findCachedViewById(R.id.webview);
        if (dWebView != null) {
            dWebView.goBack();
        }
    }

    /**
     * Filled lazily. Lookups that find nothing return null without caching, and every lookup
     * returns null before getView() exists.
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
        // The web view is destroyed while the cache can still find it. The cache is then cleared
        // so a new view hierarchy does not receive stale views.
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
