// Stand-in for Unity's UnityPlayerActivity, which the Unity host brings at run time. It only sets
// the static fields that AddTips reads, so that the plugin runs under Robolectric here. It is not
// packed into the plugin jar.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
    public static Activity activity;
    public static Context mcontext;

    /**
     * Unlike Unity's UnityPlayerActivity, which creates a UnityPlayer and makes it the content
     * view in onCreate, this stub only records itself, so the content holds nothing but the views
     * the plugin adds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = this;
        mcontext = this;
    }
}
