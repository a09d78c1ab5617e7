package com.zaltevik.shhomenote;

import static com.zaltevik.shhomenote.AppTestSupport.start;
import static com.zaltevik.shhomenote.AppTestSupport.texts;

import com.zaltevik.shhomenote.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. Launches the app as its manifest joins it and prints
 * what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        MainActivity activity = start().get();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text.replace("\r\r", " / "));
        }
    }
}
