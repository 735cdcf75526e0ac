package com.jalnotia.status;

import android.app.Application;
import android.content.Intent;

import com.appizona.yehiahd.fastsave.FastSave;

import insta.CopyService;

import utils.FastSaveConstant;

/**
 * Makes FastSave ready before any screen reads it, and starts the popup clipboard service while
 * auto-save is off (the auto-save service handles copied links otherwise).
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
        if (!FastSave.getInstance().getBoolean(FastSaveConstant.AUTO_SAVE_ON)) {
            startService(new Intent(this, CopyService.class));
        }
    }
}
