/*
 * Failure callback for a segmentation task: it marks the cutout as failed, uses the unsegmented
 * input bitmap as the output, and sets the done flag that the owning activity reads.
 */
package alridex.callbacks;

import androidx.annotation.NonNull;

import com.cutout.CutOutEditActivity;
import com.alriDex.AlriDexActivity;

import d.s.b.c.k.d_2;

public class CutOutFailureListener implements d_2 {
    public final AlriDexActivity.SegmentTask owner;

    public CutOutFailureListener(AlriDexActivity.SegmentTask owner) {
        this.owner = owner;
    }

    @Override
    public void c(@NonNull Exception e) {
        CutOutEditActivity.cutoutSuccess = false;
        owner.funnyActivity.segmentOutput = owner.funnyActivity.segmentInput;
        // This is set after the output is assigned, in the same order as the success callback.
        owner.funnyActivity.segmentDone = true;

    }
}
