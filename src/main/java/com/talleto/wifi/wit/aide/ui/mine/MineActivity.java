/*
 * Builds the settings screen: initView pads the top bar and shows the app version. It also binds
 * each row to open the about page, the privacy or user-agreement web page or the feedback screen,
 * to close the activity, or to send an update request through MainViewModel. The push checkbox
 * mirrors the getPush/setPush flag of KK.getInstance(). startObserve watches the view model's
 * version LiveData and parses the JSON config in each reply. It then shows a NewVersionDialog,
 * kept in versionDialog, when the server version is newer, or shows a toast saying the app is
 * already up to date.
 */
package com.talleto.wifi.wit.aide.ui.mine;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talleto.wifi.wit.aide.AA.KK;
import com.talleto.wifi.wit.aide.R;
import com.talleto.wifi.wit.aide.bean.UpdateInfoBean;
import com.talleto.wifi.wit.aide.bean.UpdateRequest;
import com.talleto.wifi.wit.aide.dialog.NewVersionDialog;
import com.talleto.wifi.wit.aide.ui.base.BaseVMActivity;
import com.talleto.wifi.wit.aide.ui.web.WebHelper;
import com.talleto.wifi.wit.aide.util.AppSizeUtils;
import com.talleto.wifi.wit.aide.util.ChannelUtil;
import com.talleto.wifi.wit.aide.util.RxUtils;
import com.talleto.wifi.wit.aide.util.StatusBarUtil;
import com.talleto.wifi.wit.aide.vm.MainViewModel;

import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.anko.internals.AnkoInternals;
import org.koin.core.qualifier.Qualifier;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

public final class MineActivity extends BaseVMActivity<MainViewModel> {
    /**
     * Holds the most recently built update dialog; it is replaced on each reply that reports a
     * newer version and is only written inside the observer in startObserve.
     */
    private NewVersionDialog versionDialog;

    public MineActivity() {
        super();
    }

    @Override
    public int setLayoutId() {
        return 2131427359;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The same rl_top id is cast to LinearLayout here, unlike the RelativeLayout cast in
        // AboutUsActivity, so this screen's layout must use a LinearLayout there or the cast
        // throws.
        LinearLayout topLayout = (LinearLayout) this.findViewById(R.id.rl_top);
        StatusBarUtil.INSTANCE.setPaddingSmart(this, topLayout);
        StatusBarUtil.INSTANCE.darkMode(this);
        ((TextView) this.findViewById(R.id.tv_version)).setText("V " + AppUtils.getAppVersionName());
        RxUtils.INSTANCE.doubleClick(this.findViewById(R.id.rl_about), new RxUtils.OnEvent() {
            public void onEventClick() {
                AnkoInternals.internalStartActivity(MineActivity.this, AboutUsActivity.class, new Pair[0]);
            }
        });
        RxUtils.INSTANCE.doubleClick(this.findViewById(R.id.rl_ys), new RxUtils.OnEvent() {
            public void onEventClick() {
                // Both policy pages open inside the app through WebHelper with a fixed page
                // address and a Chinese page title.
                WebHelper.INSTANCE.showWeb(MineActivity.this, "https://h5.app.example/protocol-config/wifi_zhwzs/e3eb6d66d6bd4838b445d3aa0e94d26a.html", "隐私政策");
            }
        });
        RxUtils.INSTANCE.doubleClick(this.findViewById(R.id.rl_yh), new RxUtils.OnEvent() {
            public void onEventClick() {
                WebHelper.INSTANCE.showWeb(MineActivity.this, "https://h5.app.example/protocol-config/wifi_zhwzs/f3bfa701bd6144ea89b8bc1a39b17023.html", "用户协议");
            }
        });
        RxUtils.INSTANCE.doubleClick(this.findViewById(R.id.rl_fb), new RxUtils.OnEvent() {
            public void onEventClick() {
                AnkoInternals.internalStartActivity(MineActivity.this, FeedbackActivity.class, new Pair[0]);
            }
        });
        RxUtils.INSTANCE.doubleClick(this.findViewById(R.id.iv_back), new RxUtils.OnEvent() {
            public void onEventClick() {
                finish();
            }
        });
        RxUtils.INSTANCE.doubleClick(this.findViewById(R.id.rl_update), new RxUtils.OnEvent() {
            public void onEventClick() {
                // Ask the server for the latest version configuration
                UpdateRequest request = new UpdateRequest();
                // The request carries a fixed app source, the install channel from ChannelUtil and
                // the config key naming the version record; nothing is read back here, and the
                // only update handling shown is the observer in startObserve.
                request.setAppSource("cnwf");
                request.setChannelName(ChannelUtil.getChannel(MineActivity.this));
                request.setConfigKey("version_message_info");
                MineActivity.this.getMViewModel().requestUpdate(request);
            }
        });
        ((CheckBox) this.findViewById(R.id.cb_switch)).setChecked(KK.getInstance().getPush());
        ((CheckBox) this.findViewById(R.id.cb_switch)).setOnCheckedChangeListener((buttonView, isChecked) -> KK.getInstance().setPush(isChecked));
    }

    /**
     * Left empty because all view wiring happens in initView.
     */
    @Override
    public void initData() {
    }

    @Override
    public MainViewModel initVM() {
        // Resolves MainViewModel through Koin's getViewModel for this activity, with no qualifier
        // and no parameters.
        Qualifier qualifier = null;
        return (MainViewModel) org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt.getViewModel(this, Reflection.getOrCreateKotlinClass(MainViewModel.class), qualifier, null);
    }

    @Override
    public void startObserve() {
        MainViewModel viewModel = this.getMViewModel();
        // If getMViewModel returns null, no observer is registered and update replies are never
        // handled.
        if (viewModel != null) {
            viewModel.getVersionLiveData().observe(this, (reply) -> {
                // configValue is itself a JSON string, parsed with Gson into UpdateInfoBean before
                // the status is checked.
                UpdateInfoBean info = (new Gson()).fromJson(reply.getConfigValue(), UpdateInfoBean.class);
                // Any status other than 1 gets the same up-to-date toast as an older or equal
                // server version, while status 1 with a null bean or null versionId shows nothing
                // at all.
                if (reply.getStatus() == 1) {
                    if (info != null && info.getVersionId() != null) {
                        String currentVersion = AppUtils.getAppVersionName();
                        String serverVersion = info.getVersionId();
                        Objects.requireNonNull(serverVersion);
                        // Only offer the dialog when the server version is newer
                        boolean isup = AppSizeUtils.Companion.isUpdata(currentVersion, serverVersion);
                        if (isup) {
                            String versionId = info.getVersionId();
                            Objects.requireNonNull(versionId);
                            String versionBody = info.getVersionBody();
                            Objects.requireNonNull(versionBody);
                            String downloadUrl = info.getDownloadUrl();
                            Objects.requireNonNull(downloadUrl);
                            String mustUpdate = info.getMustUpdate();
                            Objects.requireNonNull(mustUpdate);
                            // Each field is first passed through requireNonNull, so a reply
                            // missing the body, the download URL or mustUpdate throws
                            // NullPointerException instead of opening the dialog.
                            NewVersionDialog dialog = new NewVersionDialog(this, versionId, versionBody, downloadUrl, mustUpdate);
                            this.versionDialog = dialog;
                            NewVersionDialog shownDialog = this.versionDialog;
                            Objects.requireNonNull(shownDialog);
                            shownDialog.show();
                        } else {
                            // Reached when AppSizeUtils reports that the server version is not
                            // newer than the installed one.
                            ToastUtils.showShort("您已是最新版本");
                        }
                    }
                } else ToastUtils.showShort("您已是最新版本");
            });
        }
    }
}
