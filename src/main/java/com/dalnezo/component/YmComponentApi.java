package com.dalnezo.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialogs that the ad layer shows over the game.
 */
public final class YmComponentApi {

    /**
     * Asks the player to rate the game: rating opens this package's store page, later closes.
     */
    public static void showCommentGuideDialog(final Activity activity, ComDialogListener listener) {
        // The listener is not read; the null negative listener just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("喜欢这个游戏吗？")
                .setMessage("给我们一个好评吧")
                .setPositiveButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
