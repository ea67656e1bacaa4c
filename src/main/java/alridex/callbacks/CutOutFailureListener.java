package alridex.callbacks;

import androidx.annotation.NonNull;

import com.cutout.CutOutEditActivity;
import com.alriDex.AlriDexActivity;

import alridex.ml.play.services.tasks.FailureListener;

public class CutOutFailureListener implements FailureListener {
    public final AlriDexActivity.SegmentTask owner;

    public CutOutFailureListener(AlriDexActivity.SegmentTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Falls back to the uncut input so segmentOutput is never left unset. segmentDone is set
        // last, after the output is assigned.
        CutOutEditActivity.cutoutSuccess = false;
        owner.funnyActivity.segmentOutput = owner.funnyActivity.segmentInput;
        owner.funnyActivity.segmentDone = true;

    }
}
