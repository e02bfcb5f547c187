/*
 * Runs once on a Timer thread after showCommentStrategy's play-time delay, posts the rating prompt
 * to the activity's UI thread, then cancels itself.
 */
package com.dalnezo.sdk.ad;

import android.app.Activity;
import android.content.Context;

import java.util.TimerTask;

// 到时后在主线程弹出评分引导
class CommentTask extends TimerTask {
    final AdApiImpl adApi;
    final Context context;

    CommentTask(AdApiImpl adApi, Context context) {
        this.adApi = adApi;
        this.context = context;
    }

    @Override
    public void run() {
        ((Activity)this.context).runOnUiThread(new CommentTaskRunnable(this));
        cancel();
    }
}
