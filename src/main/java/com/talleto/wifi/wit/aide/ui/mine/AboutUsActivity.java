/*
 * Fills the hooks of BaseActivity for a static about screen: initView makes the back arrow close
 * the activity, and initData pads the top bar below the status bar, switches the status bar to
 * dark mode, then sets the title and the app version name with a "V" prefix.
 */
package com.talleto.wifi.wit.aide.ui.mine;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talleto.wifi.wit.aide.R;
import com.talleto.wifi.wit.aide.ui.base.BaseActivity;
import com.talleto.wifi.wit.aide.util.StatusBarUtil;

import com.blankj.utilcode.util.AppUtils;

public final class AboutUsActivity extends BaseActivity {
    public AboutUsActivity() {
        super();
    }

    @Override
    public int setLayoutId() {
        return 2131427357;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.findViewById(R.id.iv_back).setOnClickListener((view) -> finish());
    }

    @Override
    public void initData() {
        RelativeLayout rl_top = (RelativeLayout) this.findViewById(R.id.rl_top);
        // The top bar is cast to RelativeLayout, so the layout's rl_top must be that type or the
        // cast throws.
        StatusBarUtil.INSTANCE.setPaddingSmart(this, rl_top);
        StatusBarUtil.INSTANCE.darkMode(this);
        ((TextView) this.findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) this.findViewById(R.id.tv_version)).setText("V" + AppUtils.getAppVersionName());
    }
}
