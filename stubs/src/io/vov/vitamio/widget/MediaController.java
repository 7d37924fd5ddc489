// Stand-in for the Vitamio player library (io.vov.vitamio.widget): Vitamio's MediaController as
// android.widget.MediaController, which has no title line, so the file name is only kept.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
    private String fileName;

    public MediaController(Context context) {
        super(context);
    }

    public void setFileName(String name) {
        fileName = name;
    }
}
