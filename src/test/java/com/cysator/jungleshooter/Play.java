package com.cysator.jungleshooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game as a device would and prints the screen after each step of the
 * "steps" property, e.g. -Dsteps="wait 16; tap 862 538; wait 1".
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() {
        Device device = new Device();
        System.out.println("== start\n" + Device.screen());
        for (String step : System.getProperty("steps", "wait 16").split(";")) {
            String[] words = step.trim().split("\\s+");
            if (words[0].equals("wait")) {
                device.waitSeconds(Double.parseDouble(words[1]));
            } else if (words[0].equals("tap")) {
                device.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            } else {
                throw new IllegalArgumentException("steps are 'wait SECONDS' or 'tap X Y': " + step);
            }
            System.out.println("== " + step.trim() + "\n" + Device.screen());
        }
    }
}
