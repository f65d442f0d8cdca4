/*
 * Builds the activity and lets the plugin show its start dialog. It then idles the main looper so
 * the views are in place and renders the whole window to a PNG. It asserts nothing, so it passes
 * unless something throws.
 */
package com.fentaria.addwatchvideo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example: plays the Unity game's part at start on a 1920 x 1080 landscape screen, as the
 * game's script calls the plugin, and draws what a player sees into target/unity-screen.png.
 * Started by: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHostExample
{
    @Test
    public void gameStart() throws IOException
    {
        // Sends Robolectric's captured log lines to standard output so the plugin's logging shows
        // in the test run.
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        AddTips.GetUserInfoAdd();
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes Robolectric draw real pixels into this ARGB bitmap, which is
        // sized to the laid-out decor view.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/unity-screen.png"))
        {
            // PNG is lossless, so the quality of 100 is ignored; try-with-resources closes the
            // file even if compress throws.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
