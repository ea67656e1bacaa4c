/*
 * Passes each message it receives to target's handleMessage on this handler's own thread and drops
 * BadTokenException, which Android throws when a window is added for an activity that is gone.
 */
package app.feedback;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

public class SafeHandler extends Handler {
    public Handler target;

    public SafeHandler(Handler target) {
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        try{
            target.handleMessage(msg);
        }catch (WindowManager.BadTokenException e){

        }
    }

}
