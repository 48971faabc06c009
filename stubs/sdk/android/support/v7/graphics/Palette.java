/*
 * Small working replacement for the palette-v7 support library (android.support.v7.graphics),
 * whose aar is not served here: the swatches are the bitmap's colours, each reduced to 5 bits per
 * channel, with the number of pixels of each (the 16 most frequent).
 */
package android.support.v7.graphics;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Palette {

    private final List<Swatch> swatches;

    private Palette(List<Swatch> swatches) {
        this.swatches = swatches;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public List<Swatch> getSwatches() {
        return Collections.unmodifiableList(swatches);
    }

    public static final class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Palette generate() {
            // Every pixel is read at full size here, unlike the library, which by default first
            // scales the bitmap down to an area of about 112 by 112 pixels.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            Map<Integer, Integer> counts = new HashMap<>();
            for (int pixel : pixels) {
                if ((pixel >>> 24) < 128) {
                    continue;
                }
                // No filter drops near-black or near-white colours here, unlike the library's
                // default filter.
                int quantized = pixel & 0xF8F8F8;
                Integer count = counts.get(quantized);
                counts.put(quantized, count == null ? 1 : count + 1);
            }
            List<Swatch> swatches = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
                swatches.add(new Swatch(0xFF000000 | entry.getKey(), entry.getValue()));
            }
            Collections.sort(swatches, new Comparator<Swatch>() {
                @Override
                public int compare(Swatch a, Swatch b) {
                    return b.population - a.population;
                }
            });
            return new Palette(swatches.subList(0, Math.min(16, swatches.size())));
        }
    }

    public static final class Swatch {
        private final int rgb;
        private final int population;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public int getPopulation() {
            return population;
        }
    }
}
