/*
 * Turns an effect index into a newly made GPUImage filter and lets a percentage drive one setting
 * of the filter picked. Indices 0 to 41 each build a filter; any other index gives back the
 * caller's current filter, so an unknown index keeps what is shown. A FilterAdjuster is then made
 * for the returned filter. Its constructor chooses a setter and a value range from the filter's
 * runtime type, and adjust places a percentage inside that range.
 */
package jp.co.cyberagent.android.gpuimage.sample;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.*;

/*
 * The effects of NextActivityforEffect: image_effect makes the filter of the effect thumbnail at an
 * index, in the order of the screen's effectIDs, and FilterAdjuster maps the seek bar's 0 to 100
 * onto the strength setting of a filter that has one.
 */
public class GPUImageFilterTools {

	public GPUImageFilter image_effect(Context context, int index,
			GPUImageFilter current) {
		// Each call builds a new filter, so values set through an adjuster on an earlier one do
		// not carry over when the same index is picked again.
		switch (index) {
		case 0: // ef_original, also at 13, 19 and 23
		case 13:
		case 19:
		case 23:
			// The base filter draws the image unchanged.
			return new GPUImageFilter();
		case 1:
			return new GPUImageContrastFilter(2.0f);
		case 2:
			return new GPUImageGammaFilter(2.0f);
		case 3:
			return new GPUImageColorInvertFilter();
		case 4:
			return new GPUImagePixelationFilter();
		case 5:
			return new GPUImageHueFilter(90.0f);
		case 6:
			return new GPUImageGrayscaleFilter();
		case 7:
			return new GPUImageSepiaFilter();
		case 8:
			return new GPUImageSharpenFilter(2.0f);
		case 9:
			return new GPUImageSobelEdgeDetection();
		case 10:
			// Read as three rows, the kernel gives right-hand neighbours positive weight and
			// left-hand ones negative weight, with the middle row doubled. Flat areas therefore go
			// to zero and horizontal changes in brightness stand out.
			return new GPUImage3x3ConvolutionFilter(new float[] { -1.0f, 0.0f,
					1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f });
		case 11:
			return new GPUImageEmbossFilter();
		case 12:
			return new GPUImagePosterizeFilter();
		case 14:
			return new GPUImageSaturationFilter(2.0f);
		case 15:
			return new GPUImageExposureFilter(1.0f);
		case 16:
			return new GPUImageHighlightShadowFilter(0.5f, 1.0f);
		case 17:
			return new GPUImageMonochromeFilter();
		case 18:
			return new GPUImageOpacityFilter(0.5f);
		case 20:
			return new GPUImageWhiteBalanceFilter(3000.0f, 0.0f);
		case 21:
			return new GPUImageVignetteFilter();
		case 22:
			GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
			// The curve keeps black and white fixed but pulls 0.25 down to 0.15 and 0.75 up to
			// 0.85, which darkens shadows and lifts highlights.
			toneCurve.setRgbCompositeControlPoints(new PointF[] {
					new PointF(0.0f, 0.0f), new PointF(0.25f, 0.15f),
					new PointF(0.75f, 0.85f), new PointF(1.0f, 1.0f) });
			return toneCurve;
		case 24:
			return new GPUImageGaussianBlurFilter();
		case 25:
			return new GPUImageCrosshatchFilter();
		case 26:
			return new GPUImageBoxBlurFilter();
		case 27:
			return new GPUImageCGAColorspaceFilter();
		case 28:
			return new GPUImageDilationFilter();
		case 29:
			return new GPUImageKuwaharaFilter();
		case 30:
			return new GPUImageRGBFilter(1.2f, 0.9f, 0.9f);
		case 31:
			return new GPUImageSketchFilter();
		case 32:
			return new GPUImageToonFilter();
		case 33:
			return new GPUImageSmoothToonFilter();
		case 34:
			return new GPUImageBulgeDistortionFilter();
		case 35:
			return new GPUImageGlassSphereFilter();
		case 36:
			return new GPUImageHazeFilter();
		case 37:
			return new GPUImageLaplacianFilter();
		case 38:
			return new GPUImageNonMaximumSuppressionFilter();
		case 39:
			return new GPUImageSphereRefractionFilter();
		case 40:
			return new GPUImageSwirlFilter();
		case 41:
			return new GPUImageWeakPixelInclusionFilter();
		default:
			// Covers 42 and above and any negative index; if null is passed as current, the result
			// here is null.
			return current;
		}
	}

	public static class FilterAdjuster {

		/**
		 * A single float setter, so method references from unrelated filter classes fit in one
		 * field.
		 */
		private interface Setting {
			void set(float value);
		}

		private Setting setting;
		private float start, end;

		public FilterAdjuster(GPUImageFilter filter) {
			// Branches are tried in order and the first matching type wins. A filter that matches
			// none, such as colour invert, leaves setting null.
			if (filter instanceof GPUImageContrastFilter) {
				use(((GPUImageContrastFilter) filter)::setContrast, 0.0f, 4.0f);
			} else if (filter instanceof GPUImageGammaFilter) {
				use(((GPUImageGammaFilter) filter)::setGamma, 0.0f, 3.0f);
			} else if (filter instanceof GPUImagePixelationFilter) {
				use(((GPUImagePixelationFilter) filter)::setPixel, 1.0f, 100.0f);
			} else if (filter instanceof GPUImageHueFilter) {
				use(((GPUImageHueFilter) filter)::setHue, 0.0f, 360.0f);
			} else if (filter instanceof GPUImageSepiaFilter) {
				use(((GPUImageSepiaFilter) filter)::setIntensity, 0.0f, 2.0f);
			} else if (filter instanceof GPUImageSharpenFilter) {
				use(((GPUImageSharpenFilter) filter)::setSharpness, -4.0f, 4.0f);
			} else if (filter instanceof GPUImageSobelEdgeDetection) {
				use(((GPUImageSobelEdgeDetection) filter)::setLineSize, 0.0f, 5.0f);
			} else if (filter instanceof GPUImageEmbossFilter) {
				use(((GPUImageEmbossFilter) filter)::setIntensity, 0.0f, 4.0f);
			} else if (filter instanceof GPUImagePosterizeFilter) {
				final GPUImagePosterizeFilter posterize = (GPUImagePosterizeFilter) filter;
				// The value is truncated to a whole number of levels, so 50 percent gives 1 + 49 ×
				// 0.5 = 25.5, which is set as 25.
				use(value -> posterize.setColorLevels((int) value), 1.0f, 50.0f);
			} else if (filter instanceof GPUImageSaturationFilter) {
				use(((GPUImageSaturationFilter) filter)::setSaturation, 0.0f, 2.0f);
			} else if (filter instanceof GPUImageExposureFilter) {
				use(((GPUImageExposureFilter) filter)::setExposure, -10.0f, 10.0f);
			} else if (filter instanceof GPUImageHighlightShadowFilter) {
				use(((GPUImageHighlightShadowFilter) filter)::setShadows, 0.0f, 1.0f);
			} else if (filter instanceof GPUImageMonochromeFilter) {
				use(((GPUImageMonochromeFilter) filter)::setIntensity, 0.0f, 1.0f);
			} else if (filter instanceof GPUImageOpacityFilter) {
				use(((GPUImageOpacityFilter) filter)::setOpacity, 0.0f, 1.0f);
			} else if (filter instanceof GPUImageWhiteBalanceFilter) {
				use(((GPUImageWhiteBalanceFilter) filter)::setTemperature, 2000.0f, 8000.0f);
			} else if (filter instanceof GPUImageVignetteFilter) {
				use(((GPUImageVignetteFilter) filter)::setVignetteStart, 0.0f, 1.0f);
			} else if (filter instanceof GPUImageGaussianBlurFilter) {
				use(((GPUImageGaussianBlurFilter) filter)::setBlurSize, 0.0f, 1.0f);
			} else if (filter instanceof GPUImageCrosshatchFilter) {
				use(((GPUImageCrosshatchFilter) filter)::setCrossHatchSpacing, 0.005f, 0.06f);
			} else if (filter instanceof GPUImageBoxBlurFilter) {
				use(((GPUImageBoxBlurFilter) filter)::setBlurSize, 0.0f, 1.0f);
			} else if (filter instanceof GPUImageBulgeDistortionFilter) {
				use(((GPUImageBulgeDistortionFilter) filter)::setScale, -1.0f, 1.0f);
			} else if (filter instanceof GPUImageGlassSphereFilter) {
				use(((GPUImageGlassSphereFilter) filter)::setRadius, 0.0f, 1.0f);
			} else if (filter instanceof GPUImageHazeFilter) {
				use(((GPUImageHazeFilter) filter)::setDistance, -0.3f, 0.3f);
			} else if (filter instanceof GPUImageSphereRefractionFilter) {
				use(((GPUImageSphereRefractionFilter) filter)::setRadius, 0.0f, 1.0f);
			} else if (filter instanceof GPUImageSwirlFilter) {
				use(((GPUImageSwirlFilter) filter)::setAngle, 0.0f, 2.0f);
			}
		}

		private void use(Setting setting, float start, float end) {
			this.setting = setting;
			this.start = start;
			this.end = end;
		}

		public boolean canAdjust() {
			return setting != null;
		}

		public void adjust(int percentage) {
			if (setting != null) {
				// The mapping is linear and unclamped. Contrast at 25 gives 0 + 4 × 25 / 100 =
				// 1.0, and exposure at 50 gives −10 + 20 × 0.5 = 0. Percentages outside 0 to 100
				// land outside the range.
				setting.set(start + (end - start) * percentage / 100.0f);
			}
		}
	}
}
