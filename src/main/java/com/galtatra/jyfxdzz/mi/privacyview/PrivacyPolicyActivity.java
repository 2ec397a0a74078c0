/*
 * Inflates the privacy policy layout and does nothing more; with only onCreate overridden, the
 * default back handling closes it.
 */
package com.galtatra.jyfxdzz.mi.privacyview;

import android.app.Activity;
import android.os.Bundle;

import com.galtatra.jyfxdzz.mi.R;

/**
 * 隐私政策界面：展示游戏的隐私政策，返回键关闭并回到游戏。
 */
public class PrivacyPolicyActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
