package com.app.triad.tclpromoter.adapters;

import com.app.triad.tclpromoter.models.AccessariesModel;

import java.util.ArrayList;

/**
 * Lists DSNs for picking the two devices of a soft bundle. The check box of a row is hidden until
 * the row is picked: the fragments tick it and show it on a row tap, and untick and hide it on a
 * second tap. This adapter remembers which positions are ticked, so a row view that is recycled
 * or rebound shows (or hides) the tick of its own position.
 */
public class FSSNAdapterSoftBundle extends FSSNAdapterDeleteFsn {

    public FSSNAdapterSoftBundle(ArrayList<AccessariesModel> mDataset) {
        super(mDataset);
    }

    /** The box shows only while its row is picked. */
    @Override
    protected boolean showsBox(boolean checked) {
        return checked;
    }
}
