package com.veldania.souyue.service;

import android.os.AsyncTask;

/**
 * The app's background task: doInBackground on a worker thread, onPostExecute on the main thread.
 */
public abstract class ZSAsyncTask extends AsyncTask<Object, Object, Object> {
}
