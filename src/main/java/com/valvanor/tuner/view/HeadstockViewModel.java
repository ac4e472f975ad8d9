/*
 * Turns per-string headstock metadata into the pixel-space data that the headstock view draws and
 * hit-tests. The constructor takes both diameters from the first entry, builds one label point and
 * one peg point per entry scaled by screen density, wraps the note names, then picks the headstock
 * and string drawables for the instrument.
 */
package com.valvanor.tuner.view;

import android.graphics.PointF;

import com.valvanor.tuner.R;
import com.valvanor.tuner.mvp.model.Instrument;
import com.valvanor.tuner.viewmodel.HeadstockMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HeadstockViewModel {
    public List<PointF> labelPositions;
    public List<PointF> pegPositions;
    public List<String> notes;
    public int headstock;
    public List<Integer> stringResources;
    public int NUM_OF_STRINGS;
    public int labelDiameter;
    public int pegDiameter;

    public HeadstockViewModel(List<HeadstockMetaData> headstockMetaData,
                              String[] input,
                              Instrument instrument,
                              float density) {
        // get(0) requires at least one metadata entry, otherwise an IndexOutOfBoundsException is
        // thrown; only the first entry's diameters are used.
        pegDiameter = headstockMetaData.get(0).pegDiameter;
        // Example: a label diameter of 20 at density 2.5 gives 50 px; the int cast truncates any
        // fraction.
        labelDiameter = (int) (headstockMetaData.get(0).labelDiameter * density);// convert to pxl
        // The string count equals the number of metadata entries, and the view uses it to reverse
        // a label index into a string index.
        NUM_OF_STRINGS = headstockMetaData.size();
        labelPositions = new ArrayList<>(NUM_OF_STRINGS);
        pegPositions = new ArrayList<>(NUM_OF_STRINGS);
        stringResources = new ArrayList<>(NUM_OF_STRINGS);

        for (int i = 0; i < NUM_OF_STRINGS; i++) {
            HeadstockMetaData metaData = headstockMetaData.get(i);
            PointF labelCoordinates = new PointF(metaData.labelPositionX * density,
                    metaData.labelPositionY * density);
            PointF pegCoordinates = new PointF(metaData.pegPositionX * density,
                    metaData.labelPositionY * density);
            labelPositions.add(labelCoordinates);
            pegPositions.add(pegCoordinates);
        }
        // Arrays.asList gives a fixed-size list backed by the input array, so later writes to that
        // array show up here; a null array throws NullPointerException.
        notes = Arrays.asList(input);

        //Initialize headstock and stringResources with actual headstock bitmaps based on the instrument
        if (instrument == Instrument.BASS) {
            // If the instrument matches no branch, headstock stays 0 and stringResources stays
            // empty, so the view creates no string bitmaps or animators.
            headstock = R.drawable.precision_lrg;
            stringResources.add(R.drawable.precision_lrg_01);
            stringResources.add(R.drawable.precision_lrg_02);
            stringResources.add(R.drawable.precision_lrg_03);
            stringResources.add(R.drawable.precision_lrg_04);
        } else if (instrument == Instrument.ELECTRIC) {
            headstock = R.drawable.stratocaster_lrg;
            stringResources.add(R.drawable.stratocaster_lrg_01);
            stringResources.add(R.drawable.stratocaster_lrg_02);
            stringResources.add(R.drawable.stratocaster_lrg_03);
            stringResources.add(R.drawable.stratocaster_lrg_04);
            stringResources.add(R.drawable.stratocaster_lrg_05);
            stringResources.add(R.drawable.stratocaster_lrg_06);
        } else if (instrument == Instrument.ACOUSTIC) {
            headstock = R.drawable.paramount_background;
            stringResources.add(R.drawable.paramount_lrg_01);
            stringResources.add(R.drawable.paramount_lrg_02);
            stringResources.add(R.drawable.paramount_lrg_03);
            stringResources.add(R.drawable.paramount_lrg_04);
            stringResources.add(R.drawable.paramount_lrg_05);
            stringResources.add(R.drawable.paramount_lrg_06);
        } else if (instrument == Instrument.UKULELE) {
            headstock = R.drawable.montecito_large;
            stringResources.add(R.drawable.montecito_large_01);
            stringResources.add(R.drawable.montecito_large_02);
            stringResources.add(R.drawable.montecito_large_03);
            stringResources.add(R.drawable.montecito_large_04);
        }
    }
}
