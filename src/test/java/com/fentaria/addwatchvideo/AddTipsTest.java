/*
 * Robolectric tests that drive the static AddTips plugin on a freshly built UnityPlayerActivity
 * and check what a player meets at start. They cover the four image views of the consent dialog,
 * the "times" counter in the "firsttime" preferences, finishing and exiting on disagree, margins
 * for two screen shapes, a log line and native library loading. Every test resets the plugin's
 * static fields, builds the activity and calls AddTips. It then idles the main looper before
 * checking, so any work AddTips queued there has run.
 */
package com.fentaria.addwatchvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallafen.kbjj.m4399.a;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land")
public class AddTipsTest
{
    private UnityPlayerActivity activity;

    @Before
    public void startGame()
    {
        // The fields are static and would otherwise still hold views tied to an earlier test's
        // activity; several tests rely on them being null until AddTips makes them.
        AddTips.imageView_bg = null;
        AddTips.imageView_bg_block = null;
        AddTips.imageView_agree = null;
        AddTips.imageView_disagree = null;
        AddTips.sp = null;
        AddTips.editor = null;
        // setup() runs onCreate, which sets the static activity and context fields on
        // UnityPlayerActivity before any AddTips call reads them.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private static void idle()
    {
        // Runs everything posted to the main looper so far; without it the views may not exist yet
        // or may not have their new visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void showDialog()
    {
        AddTips.GetUserInfoAdd();
        idle();
    }

    private static ImageView[] dialogViews()
    {
        // The order is fixed because one test compares two of these arrays index by index.
        return new ImageView[] {AddTips.imageView_bg_block, AddTips.imageView_bg,
                AddTips.imageView_agree, AddTips.imageView_disagree};
    }

    private static void assertDialog(int visibility)
    {
        for (ImageView view : dialogViews())
        {
            assertEquals(visibility, view.getVisibility());
        }
    }

    private int times()
    {
        // Reads the counter that agreeing saves; 0 is the default when nothing was saved.
        return activity.getSharedPreferences("firsttime", Context.MODE_PRIVATE).getInt("times", 0);
    }

    private ViewGroup content()
    {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void firstStartShowsTheDialogFromAssetsInTheGameWindow()
    {
        showDialog();
        for (ImageView view : dialogViews())
        {
            assertSame(content(), view.getParent());
            // The cast fails the test if a view holds anything other than a BitmapDrawable, and a
            // null bitmap means no image was loaded.
            assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        }
        assertDialog(View.VISIBLE);
        // A clickable view consumes the touches that land on it, so the full-screen block keeps
        // them from reaching what lies beneath.
        assertTrue(AddTips.imageView_bg_block.isClickable());
    }

    @Test
    public void agreeIsSavedAndTheDialogDoesNotComeBack()
    {
        showDialog();
        AddTips.imageView_agree.performClick();
        idle();
        assertEquals(1, times());
        assertDialog(View.INVISIBLE);

        // Calling the show path again after agreeing must leave all four views hidden, which shows
        // the saved count is honoured.
        AddTips.AddTipsImage(activity, activity);
        idle();
        assertDialog(View.INVISIBLE);
    }

    @Test
    @SuppressWarnings("removal")
    public void disagreeFinishesTheGameAndExits()
    {
        showDialog();
        // Allows every permission check except exit, so System.exit throws a SecurityException
        // carrying its status instead of ending the JVM that runs the tests.
        SecurityManager refuseExit = new SecurityManager()
        {
            @Override
            public void checkPermission(Permission perm)
            {
            }

            @Override
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(refuseExit);
        try
        {
            AddTips.imageView_disagree.performClick();
            fail("System.exit was not reached");
        }
        catch (SecurityException e)
        {
            assertEquals("exit 0", e.getMessage());
        }
        finally
        {
            // Removing the manager in finally limits the refused exit to this test.
            System.setSecurityManager(null);
        }
        // Both checks run after the exit was caught: the activity was finished first, and
        // disagreeing saved no count.
        assertTrue(activity.isFinishing());
        assertEquals(0, times());
    }

    @Test
    public void removeHidesTheDialogAndALaterCallShowsTheSameViews()
    {
        showDialog();
        ImageView[] shown = dialogViews();
        // The child count taken here shows later that reshowing reuses the same views instead of
        // adding new ones.
        int children = content().getChildCount();

        AddTips.GetUserInfoRemove();
        idle();
        assertDialog(View.INVISIBLE);

        AddTips.AddTipsImage(activity, activity);
        idle();
        for (int i = 0; i < shown.length; i++)
        {
            assertSame(shown[i], dialogViews()[i]);
        }
        assertDialog(View.VISIBLE);
        assertEquals(children, content().getChildCount());
    }

    @Test
    public void fullScreenBlockIsAddedOnceAndShownAgain()
    {
        AddTips.AddAllSkin(activity, activity);
        idle();
        ImageView block = AddTips.imageView_bg_block;
        assertSame(content(), block.getParent());
        assertEquals(ImageView.ScaleType.FIT_XY, block.getScaleType());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, block.getLayoutParams().width);
        int children = content().getChildCount();

        // Hidden by hand so the second AddAllSkin call has to make it visible again without adding
        // a second block.
        block.setVisibility(View.INVISIBLE);
        AddTips.AddAllSkin(activity, activity);
        idle();
        assertSame(block, AddTips.imageView_bg_block);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals(children, content().getChildCount());
    }

    @Test
    public void removeHidesNothingWhenNoDialogWasMade()
    {
        // Here imageView_bg and the buttons are still null, so RemoveImage must not throw and must
        // leave the block made by AddAllSkin visible.
        AddTips.RemoveImage(activity);
        AddTips.AddAllSkin(activity, activity);
        AddTips.RemoveImage(activity);
        idle();
        assertEquals(View.VISIBLE, AddTips.imageView_bg_block.getVisibility());
    }

    @Test
    public void screenSizeIsTheDisplaysPixels()
    {
        // Robolectric's default density is mdpi, where 1 dp is 1 px, so w1920dp-h1080dp gives 1920
        // x 1080 pixels.
        assertEquals(1920, AddTips.GetWidth(activity));
        assertEquals(1080, AddTips.GetHeight(activity));
    }

    private static void assertMargins(ImageView view, int left, int top)
    {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
    }

    @Test
    public void wideScreenTakesTheFirstMarginSet()
    {
        showDialog();
        // These are the left and top margins for the 1920 x 1080 landscape screen set on the
        // class.
        assertMargins(AddTips.imageView_bg, 550, 200);
        assertMargins(AddTips.imageView_agree, 700, 780);
        assertMargins(AddTips.imageView_disagree, 1200, 780);
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-port")
    public void narrowScreenTakesTheSecondMarginSet()
    {
        showDialog();
        assertMargins(AddTips.imageView_bg, 150, 100);
        assertMargins(AddTips.imageView_agree, 350, 600);
        assertMargins(AddTips.imageView_disagree, 750, 600);
    }

    @Test
    public void loginRunsTheVerificationStep()
    {
        AddTips.LoginAndVerified();
        boolean verified = false;
        // ShadowLog records android.util.Log calls; the test passes if any entry under AddTips.TAG
        // has exactly this message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AddTips.TAG))
        {
            verified |= item.msg.equals("OnlygetVerifiedInfo: 222");
        }
        assertTrue(verified);
    }

    @Test
    public void nativeLibraryLoads()
    {
        assertTrue(a.loadLibrary());
        // The path is relative to the working directory, which is the project root when Maven runs
        // the tests.
        File library = new File("target/native/liblrikyl.so");
        File aside = new File("target/native/liblrikyl.so.aside");
        // Moving the file away must make loadLibrary report false; finally puts it back so later
        // tests and runs find it.
        assertTrue(library.renameTo(aside));
        try
        {
            assertFalse(a.loadLibrary());
        }
        finally
        {
            assertTrue(aside.renameTo(library));
        }
    }
}
