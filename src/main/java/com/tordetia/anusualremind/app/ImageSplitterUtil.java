package com.tordetia.anusualremind.app;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a sprite sheet into equal cells.
 */
public class ImageSplitterUtil {

    public static class ImagePiece {
        private final Bitmap bitmap;

        public ImagePiece(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * Splits the bitmap into rows x columns pieces, row-major: the piece at (row, col) has index
     * row * columns + col. The pieces are copies, so the source may be recycled afterwards.
     */
    public static List<ImagePiece> splitImage2(Bitmap bitmap, int rows, int columns) {
        List<ImagePiece> pieces = new ArrayList<>(rows * columns);
        int pieceWidth = bitmap.getWidth() / columns;
        int pieceHeight = bitmap.getHeight() / rows;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                Bitmap piece = Bitmap.createBitmap(bitmap, col * pieceWidth, row * pieceHeight, pieceWidth, pieceHeight);
                pieces.add(new ImagePiece(piece));
            }
        }
        return pieces;
    }
}
