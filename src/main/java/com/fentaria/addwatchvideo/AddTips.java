/*
 * Shows a first-run overlay of four image views over the UnityPlayerActivity content and records
 * when the user accepts it. GetUserInfoAdd posts AddTipsImage to the UI thread. AddTipsImage reads
 * the "times" value from the "firsttime" preferences and acts only while that value is 0. In that
 * case it builds or reshows a full-screen backdrop, a panel and two buttons, placed with one of
 * two sets of pixel margins chosen by screen width. The views and preference handles live in
 * static fields, so later calls reuse them instead of adding new ones. The agree button stores
 * times=1 and hides all four views through RemoveImage; the disagree button closes the activity
 * and ends the process.
 */
package com.fentaria.addwatchvideo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds only static members. Every view it shows is attached to UnityPlayerActivity.activity,
 * while the Activity passed in supplies the assets, the display metrics and the hop to the UI
 * thread.
 */
public class AddTips
{
   /**
    * Log tag used by every log call here; GetWidth and GetHeight append " DisplayMetrics" to it.
    */
   static public String TAG = "zjz";

    /**
     * Shows only the full-screen block image. The first call builds it stretched with FIT_XY and
     * attaches it on the UI thread; later calls just make the cached view visible again. It checks
     * no preference and does not make the view clickable. Because it shares imageView_bg_block
     * with AddTipsImage, whichever method runs first decides how that view was set up.
     */
    static public void AddAllSkin(final Context context, final Activity activity){

         if (imageView_bg_block == null)
            {
                imageView_bg_block = new ImageView(context);
                // A missing or undecodable asset yields a null bitmap, which leaves the view
                // without an image instead of failing.
                imageView_bg_block.setImageBitmap(getImageFromAssetsFile("block.png", activity));
                imageView_bg_block.setScaleType(ImageView.ScaleType.FIT_XY);
                final ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView_bg_block.setLayoutParams(layoutParams);
                Log.i(TAG, "AddImage: 777" + activity);
                Log.i(TAG, "AddImage: 778" + UnityPlayerActivity.activity);
                // addContentView has to run on the UI thread. runOnUiThread runs the block at once
                // when already on that thread and otherwise queues it, so the view may be attached
                // after this method returns.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnityPlayerActivity.activity.addContentView(imageView_bg_block, layoutParams);
                    }
                });
            } else {
                // Reuse path: the view is already attached, so only its visibility changes and no
                // second copy is added.
                imageView_bg_block.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Builds or reshows the four overlay views in a fixed order: block, panel, agree, disagree.
     * Each view is created once and cached; on later calls while times is still 0, it is only set
     * VISIBLE. Views added later sit above earlier ones, so the block lies behind the panel and
     * the buttons.
     */
    static public void AddTipsImage(final Context context, final Activity activity){

        // The preferences and editor are fetched again on every call and stored in static fields;
        // the agree listener uses whichever editor is held there when it is clicked.
        sp = context.getSharedPreferences("firsttime", Context.MODE_PRIVATE);
        editor = sp.edit();
        // The consent dialog is shown only until the user has agreed once
        if (sp.getInt("times", 0) == 0) {

            Log.i(TAG, "====>AddTipsImagewidth1436   2265: ======" + GetWidth(activity));
            // Width is in physical pixels. For example, a 1920-pixel-wide screen takes this
            // branch, with the panel at 550,200 and the buttons at y=780. A 1440-pixel screen
            // takes the other branch, with the panel at 150,100 and the buttons at y=600. A width
            // of exactly 1700 also goes to the second branch.
            if (GetWidth(activity) > 1700)
            {
                if (imageView_bg_block == null)
                {
                    imageView_bg_block = new ImageView(context);
                    imageView_bg_block.setImageBitmap(getImageFromAssetsFile("block.png", activity));
                    final ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView_bg_block.setLayoutParams(layoutParams);
                    Log.i(TAG, "AddImage: 777" + activity);
                    Log.i(TAG, "AddImage: 778" + UnityPlayerActivity.activity);
                    // Making the full-screen block clickable lets it consume touches, so they do
                    // not reach the game view underneath while the overlay is up.
                    imageView_bg_block.setClickable(true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayerActivity.activity.addContentView(imageView_bg_block, layoutParams);
                        }
                    });

                }
                else
                {
                    imageView_bg_block.setVisibility(View.VISIBLE);
                }

                if (imageView_bg == null)
                {

                    imageView_bg = new ImageView(context);
                    imageView_bg.setImageBitmap(getImageFromAssetsFile("bg.png", activity));
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // setMargins takes pixels, not dp, so the same offsets land at different
                    // relative positions on screens of different density.
                    layoutParams.setMargins(550, 200, 0, 0);

                    imageView_bg.setLayoutParams(layoutParams);
                    Log.i(TAG, "AddImage: 777" + activity);
                    Log.i(TAG, "AddImage: 778" + UnityPlayerActivity.activity);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayerActivity.activity.addContentView(imageView_bg, layoutParams);
                        }
                    });
                }
                else
                {
                    imageView_bg.setVisibility(View.VISIBLE);
                }

                if (imageView_agree == null)
                {

                    imageView_agree = new ImageView(context);
                    imageView_agree.setImageBitmap(getImageFromAssetsFile("agree.png", activity));

                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(700, 780, 0, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    imageView_agree.setLayoutParams(layoutParams);


                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayerActivity.activity.addContentView(imageView_agree, layoutParams);
                        }
                    });

                    Log.i(TAG, "AddImage: 888");
                    // Accepting writes times=1 with commit, which saves synchronously, so the
                    // overlay is skipped on every later call, even after a restart. It then hides
                    // the views instead of removing them.
                    imageView_agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "onClick: moregame");
                            editor.putInt("times", 1);
                            editor.commit();
                            AddTips.GetUserInfoRemove();
                        }
                    });
                }
                else
                {
                    imageView_agree.setVisibility(View.VISIBLE);
                }

                if (imageView_disagree == null)
                {

                    imageView_disagree = new ImageView(context);
                    imageView_disagree.setImageBitmap(getImageFromAssetsFile("disagree.png", activity));

                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(1200, 780, 0, 50);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    imageView_disagree.setLayoutParams(layoutParams);


                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayerActivity.activity.addContentView(imageView_disagree, layoutParams);
                        }
                    });

                    Log.i(TAG, "AddImage: 888");
                    // Declining closes UnityPlayerActivity.activity and then ends the whole
                    // process with System.exit. Nothing is saved, so the overlay appears again on
                    // the next launch.
                    imageView_disagree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "onClick: disagree");
                            UnityPlayerActivity.activity.finish();
                            System.exit(0);
                        }
                    });
                }
                else
                {
                    imageView_disagree.setVisibility(View.VISIBLE);
                }
            }  else{

                // Branch for narrower screens: same steps as above, differing only in the panel
                // and button margins.
                if (imageView_bg_block == null)
                {
                    imageView_bg_block = new ImageView(context);
                    imageView_bg_block.setImageBitmap(getImageFromAssetsFile("block.png", activity));
                    final ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView_bg_block.setLayoutParams(layoutParams);
                    Log.i(TAG, "AddImage: 777" + activity);
                    Log.i(TAG, "AddImage: 778" + UnityPlayerActivity.activity);
                    imageView_bg_block.setClickable(true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayerActivity.activity.addContentView(imageView_bg_block, layoutParams);
                        }
                    });
                }
                else
                {
                    imageView_bg_block.setVisibility(View.VISIBLE);
                }

                if (imageView_bg == null)
                {

                    imageView_bg = new ImageView(context);
                    imageView_bg.setImageBitmap(getImageFromAssetsFile("bg.png", activity));
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    layoutParams.setMargins(150, 100, 0, 0);

                    imageView_bg.setLayoutParams(layoutParams);
                    Log.i(TAG, "AddImage: 777" + activity);
                    Log.i(TAG, "AddImage: 778" + UnityPlayerActivity.activity);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayerActivity.activity.addContentView(imageView_bg, layoutParams);
                        }
                    });
                }
                else
                {
                    imageView_bg.setVisibility(View.VISIBLE);
                }

                if (imageView_agree == null)
                {

                    imageView_agree = new ImageView(context);
                    imageView_agree.setImageBitmap(getImageFromAssetsFile("agree.png", activity));

                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(350, 600, 0, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    imageView_agree.setLayoutParams(layoutParams);


                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayerActivity.activity.addContentView(imageView_agree, layoutParams);
                        }
                    });

                    Log.i(TAG, "AddImage: 888");
                    imageView_agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "onClick: moregame");
                            editor.putInt("times", 1);
                            editor.commit();
                            AddTips.GetUserInfoRemove();
                        }
                    });
                }
                else
                {
                    imageView_agree.setVisibility(View.VISIBLE);
                }

                if (imageView_disagree == null)
                {

                    imageView_disagree = new ImageView(context);
                    imageView_disagree.setImageBitmap(getImageFromAssetsFile("disagree.png", activity));

                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(750, 600, 0, 50);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    imageView_disagree.setLayoutParams(layoutParams);


                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayerActivity.activity.addContentView(imageView_disagree, layoutParams);
                        }
                    });

                    Log.i(TAG, "AddImage: 888");
                    imageView_disagree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "onClick: disagree");
                            UnityPlayerActivity.activity.finish();
                            System.exit(0);
                        }
                    });
                }
                else
                {
                    imageView_disagree.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Returns the current display width in pixels from the resources' DisplayMetrics, which follow
     * the current orientation. Density and dpi are only logged, at error level.
     */
    public static int GetWidth(Activity activity)
    {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float density = dm.density;
        int densityDPI = dm.densityDpi;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        Log.e(TAG+" DisplayMetrics", "xdpi=" + xdpi + "; ydpi="
                + ydpi);
        Log.e(TAG+" DisplayMetrics", "density=" + density
                + "; densityDPI=" + densityDPI);
        return dm.widthPixels;
    }
    /**
     * Same steps as GetWidth but returns the display height in pixels.
     */
    public static int GetHeight(Activity activity)
    {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float density = dm.density;
        int densityDPI = dm.densityDpi;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        Log.e(TAG+" DisplayMetrics", "xdpi=" + xdpi + "; ydpi="
                + ydpi);
        Log.e(TAG+" DisplayMetrics", "density=" + density
                + "; densityDPI=" + densityDPI);
        return dm.heightPixels;
    }

    /**
     * Entry point with no arguments; it uses the static activity and context from
     * UnityPlayerActivity. Because this posts to the UI thread, AddTipsImage and the runOnUiThread
     * calls inside it run there, so each view is attached as soon as it is built.
     */
    public static void GetUserInfoAdd()
    {


        UnityPlayerActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AddTips.AddTipsImage(UnityPlayerActivity.mcontext,UnityPlayerActivity.activity);
            }
        });


    }


    public static void  GetUserInfo()
    {

    }
    static public void JumpLeisureSubject()
    {
        Log.i(TAG,"onClick: moregame");
    }
    /**
     * Hides the overlay on UnityPlayerActivity.activity; called from the agree listener after the
     * preference is saved.
     */
    public static void GetUserInfoRemove()
    {

        Log.i(TAG, "GetUserInfoRemove: ");
        RemoveImage(UnityPlayerActivity.activity);
    }


    public static void OnlygetVerifiedInfo(Activity activity){
        Log.i(TAG, "OnlygetVerifiedInfo: 222");
    }

    /**
     * Calls OnlygetVerifiedInfo and then OnlyOppoLogin with the static activity; the first of
     * these only writes a log line.
     */
    static public void LoginAndVerified(){
        OnlygetVerifiedInfo(UnityPlayerActivity.activity);
        OnlyOppoLogin(UnityPlayerActivity.activity);
    }

    static public void JungleIsOrNot(final Activity activity){



    }

    static public void OnlyOppoLogin(final Context aContext){

    }

    /**
     * Decodes a bitmap from the package's assets folder by file name. A failed open is caught and
     * printed, and decodeStream returns null for data it cannot decode, so callers get null in
     * either case instead of an exception.
     */
    private static Bitmap getImageFromAssetsFile(String fileName, Activity activity)
    {
        Bitmap image = null;
        AssetManager am = activity.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Checks imageView_bg as the sign that AddTipsImage has run, since that method creates all
     * four views together in one call. The views are set INVISIBLE, not removed, so they stay
     * attached and keep their layout space, and AddTipsImage can show them again by changing
     * visibility alone.
     */
    public static void RemoveImage(Activity activity)
    {
        if (imageView_bg != null)
        {
            Log.i(TAG, "RemoveImage: imageView != null");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageView_bg.setVisibility(View.INVISIBLE);
                    imageView_bg_block.setVisibility(View.INVISIBLE);
                    imageView_agree.setVisibility(View.INVISIBLE);
                    imageView_disagree.setVisibility(View.INVISIBLE);
                }
            });
        }
    }


    /**
     * Cached overlay views shared by the show and hide methods; null until first built and never
     * set back to null here.
     */
    public static  ImageView imageView_bg;
    public static  ImageView imageView_bg_block;
    public static  ImageView imageView_agree;
    public static  ImageView imageView_disagree;

    /**
     * Handles for the "firsttime" preferences file, whose key "times" reads 0 until the user
     * agrees and 1 afterwards.
     */
    public static SharedPreferences sp;
    public static SharedPreferences.Editor editor;

}
