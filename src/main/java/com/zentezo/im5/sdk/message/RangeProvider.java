package com.zentezo.im5.sdk.message;

import com.zentezo.im5.proto.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns ascending seqs into ranges of consecutive seqs: 1,2,3,7,8 gives [1,3] and [7,8].
 */
public class RangeProvider {

    public List<Common.Range> toRanges(List<Long> seqs) {
        List<Common.Range> ranges = new ArrayList<>();
        if (seqs == null || seqs.isEmpty()) {
            return ranges;
        }
        long start = seqs.get(0);
        long end = start;
        for (int i = 1; i < seqs.size(); i++) {
            long seq = seqs.get(i);
            if (seq == end + 1) {
                end = seq;
            } else {
                ranges.add(Common.Range.newBuilder().setStart(start).setEnd(end).build());
                start = seq;
                end = seq;
            }
        }
        ranges.add(Common.Range.newBuilder().setStart(start).setEnd(end).build());
        return ranges;
    }
}
