/*
 * Calls AdApiImpl.showComment with the task's context; CommentTask posts it to the UI thread.
 */
package com.dalnezo.sdk.ad;

class CommentTaskRunnable implements Runnable {
	final CommentTask commentTask;

	CommentTaskRunnable(CommentTask commentTask) {
		this.commentTask = commentTask;
	}

	@Override
	public void run() {
		this.commentTask.adApi.showComment(commentTask.context);
	}
}
