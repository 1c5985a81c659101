/*
 * Spins a view about its vertical axis for three full turns over one second, speeding up as it
 * goes, with the spin centred on the view.
 */
package com.special.redpacket.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    private Camera camera;
    private int centerX, centerY;

    public FlipAnimation(){
        camera = new Camera();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(1000);

        setInterpolator(new AccelerateInterpolator());
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();

        camera.save();

        // The angle is interpolatedTime times 1080 degrees; at 0.5 the view has turned 540
        // degrees.
        camera.rotateY(interpolatedTime * (360 * 3));

        camera.getMatrix(matrix);

        // Shifting the centre to the origin before the camera rotation and back after it makes the
        // turn pivot on the view's centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }
}
