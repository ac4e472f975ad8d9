package com.valvanor.tuner.viewmodel;

/**
 * Where one string's note label and peg sit on a headstock picture, in dp from its top left.
 */
public class HeadstockMetaData {
    public int labelPositionX;
    public int labelPositionY;
    public int labelDiameter;
    public int pegPositionX;
    public int pegDiameter;
    public int lineThickness;
    public int stringPositionX;
}
