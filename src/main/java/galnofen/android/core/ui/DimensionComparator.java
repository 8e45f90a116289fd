package galnofen.android.core.ui;

import java.util.List;

/**
 * Picks, among candidate sizes, the one closest to a requested size.
 */
public class DimensionComparator {

    private final List<Dimension> dimensions;

    public DimensionComparator(List<Dimension> dimensions) {
        this.dimensions = dimensions;
    }

    /** The candidate with the least width plus height difference; the first one on a tie. */
    public Dimension getBestFitDimension(int width, int height) {
        Dimension best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Dimension dimension : dimensions) {
            int distance = Math.abs(dimension.getWidth() - width) + Math.abs(dimension.getHeight() - height);
            if (distance < bestDistance) {
                best = dimension;
                bestDistance = distance;
            }
        }
        return best;
    }
}
