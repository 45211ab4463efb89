/*
 * A page of the timeline as public fields; list begins as an empty ArrayList, so a page built in
 * code holds no items until they are added.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the featured timeline and the cursor of the next page (null on the last page).
 */
public class BestTimeLineModel {
    public List<MomentInfo> list = new ArrayList<>();
    public String nextCursor;
}
