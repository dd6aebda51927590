/*
 * Opens the effects screen along the real path from the suit screen, then checks effects, frames,
 * the hand-off to the save screen and that thumbnails and filters stay aligned.
 * GPUImageView.capture() cannot finish without a GL frame, so actions that capture run under
 * untilCapture. Next works through a thread and a handler, so finishEditing polls and drains the
 * main looper. The static open and finishEditing are reused by the save screen's test.
 */
package com.zalvovik.manintshirtphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.*;
import jp.co.cyberagent.android.gpuimage.sample.GPUImageFilterTools;

/** Effects, frames and the end of editing, and the rules of the effects. */
@RunWith(RobolectricTestRunner.class)
public class NextActivityforEffectTest {

	private NextActivityforEffect next;
	private ViewGroup strip;

	@Before
	public void openAsMainActivityDoes() throws Exception {
		next = open();
		strip = (ViewGroup) next.findViewById(R.id.llImageInflater);
	}

	static NextActivityforEffect open() throws Exception {
		// GPUImage needs a device that reports OpenGL ES 2.0.
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
		// lower 16, so 0x20000 reads as 2.0.
		gles2.reqGlEsVersion = 0x20000;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gles2);
		// Going through MainActivityTest sets Utility.paintBitmap and gives an intent carrying
		// image 2, as after a real Next.
		Intent intent = MainActivityTest.composeAndNext(MainActivityTest.open());
		return Robolectric.buildActivity(NextActivityforEffect.class, intent).setup().get();
	}

	/**
	 * Runs an action that ends in GPUImageView.capture(), which waits for a GL frame that never
	 * comes here: a watchdog interrupts the wait, and the screen's own catch ends the action.
	 */
	private static void untilCapture(Runnable action) throws InterruptedException {
		final Thread main = Thread.currentThread();
		Thread watchdog = new Thread(() -> {
			try {
				// The action gets 300 ms before the interrupt.
				Thread.sleep(300);
			} catch (InterruptedException ignored) {
			}
			main.interrupt();
		});
		watchdog.start();
		action.run();
		// Joining first makes sure the interrupt has already been delivered before the flag is
		// cleared.
		watchdog.join();
		// Clears the interrupt status so that later waits in the test are not cut short.
		Thread.interrupted();
	}

	private View thumbnail(int index) {
		return strip.getChildAt(index).findViewById(R.id.ivImgAdd);
	}

	@Test
	public void effectFiltersThePictureAndTheSeekBarAdjustsIt() throws Exception {
		next.findViewById(R.id.llEffect).performClick();
		// One thumbnail for each index 0 to 41 of image_effect.
		assertEquals(42, strip.getChildCount());
		SeekBar seekBar = (SeekBar) next.findViewById(R.id.llSeekbar);
		GPUImageView gpuImage = (GPUImageView) next.findViewById(R.id.GpuImage);

		untilCapture(() -> thumbnail(1).performClick());
		GPUImageFilter contrast = gpuImage.getFilter();
		assertTrue(contrast instanceof GPUImageContrastFilter);
		assertEquals(View.VISIBLE, seekBar.getVisibility());
		// The seek bar acts only on the filter chosen last. 25 percent of the contrast range 0 to
		// 4 is 1.0, which is read back from the filter's private mContrast field.
		untilCapture(() -> seekBar.setProgress(25));
		assertEquals(1.0f, (float) ReflectionHelpers.getField(contrast, "mContrast"), 0.001f);

		untilCapture(() -> thumbnail(3).performClick());
		assertTrue(gpuImage.getFilter() instanceof GPUImageColorInvertFilter);
		// Colour invert has no adjuster setting, so the seek bar is hidden.
		assertEquals(View.GONE, seekBar.getVisibility());
	}

	@Test
	public void frameGoesOverThePicture() {
		next.findViewById(R.id.llFrame).performClick();
		// The frame strip has 41 thumbnails; index 3 shows frame_03 and index 0 removes the frame.
		assertEquals(41, strip.getChildCount());
		ImageView frame = (ImageView) next.findViewById(R.id.ivFrameForDisplayNext);
		thumbnail(3).performClick();
		assertEquals(R.drawable.frame_03, shadowOf(frame.getDrawable()).getCreatedFromResId());
		thumbnail(0).performClick();
		assertNull(frame.getDrawable());
		next.findViewById(R.id.ivBackwardButton).performClick();
		assertEquals(0, strip.getChildCount());
	}

	/** Presses Next on the effects screen and gives the intent that it starts. */
	static Intent finishEditing(NextActivityforEffect next) throws InterruptedException {
		next.findViewById(R.id.imgNext).performClick();
		// joinBitmap copies the picture on a thread of its own and answers through a handler.
		for (int i = 0; i < 100 && !next.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Returns null when nothing was started within the wait.
		return shadowOf(next).getNextStartedActivity();
	}

	@Test
	public void nextHandsThePictureToSaveAndShare() throws Exception {
		Intent share = finishEditing(next);
		assertEquals(Share_Save_EditActivity.class.getName(), share.getComponent().getClassName());
		// image 2 comes from the third suit chosen in MainActivityTest; for color, only the
		// presence of the extra is checked, not its value.
		assertEquals(2, share.getIntExtra("image", -1));
		assertTrue(share.hasExtra("color"));
		View picture = next.findViewById(R.id.rlmaingpu);
		assertEquals(picture.getWidth(), Utility.saveBitmap.getWidth());
		assertEquals(picture.getHeight(), Utility.saveBitmap.getHeight());
		assertTrue(next.isFinishing());
	}

	@Test
	public void effectTableRules() {
		next.findViewById(R.id.llEffect).performClick();
		Map<String, Class<?>> effects = new HashMap<>();
		effects.put("ef_original", GPUImageFilter.class);
		effects.put("ef_contrast", GPUImageContrastFilter.class);
		effects.put("ef_gamma", GPUImageGammaFilter.class);
		effects.put("ef_invert", GPUImageColorInvertFilter.class);
		effects.put("ef_pixelation", GPUImagePixelationFilter.class);
		effects.put("ef_hue", GPUImageHueFilter.class);
		effects.put("ef_gray_scale", GPUImageGrayscaleFilter.class);
		effects.put("ef_sepia", GPUImageSepiaFilter.class);
		effects.put("ef_sharpen", GPUImageSharpenFilter.class);
		effects.put("ef_sobel_edge_detection", GPUImageSobelEdgeDetection.class);
		effects.put("ef_convolation", GPUImage3x3ConvolutionFilter.class);
		effects.put("ef_emboss", GPUImageEmbossFilter.class);
		effects.put("ef_posterize", GPUImagePosterizeFilter.class);
		effects.put("ef_saturation", GPUImageSaturationFilter.class);
		effects.put("ef_exposure", GPUImageExposureFilter.class);
		effects.put("ef_highlight_shadow", GPUImageHighlightShadowFilter.class);
		effects.put("ef_monochrome", GPUImageMonochromeFilter.class);
		effects.put("ef_opacity", GPUImageOpacityFilter.class);
		effects.put("ef_whitebalance", GPUImageWhiteBalanceFilter.class);
		effects.put("ef_vigentte", GPUImageVignetteFilter.class);
		effects.put("ef_tone_curve", GPUImageToneCurveFilter.class);
		effects.put("ef_gaussio_blur", GPUImageGaussianBlurFilter.class);
		effects.put("ef_crosshatch", GPUImageCrosshatchFilter.class);
		effects.put("ef_box_blur", GPUImageBoxBlurFilter.class);
		effects.put("ef_cga_color_space", GPUImageCGAColorspaceFilter.class);
		effects.put("ef_dilation", GPUImageDilationFilter.class);
		effects.put("ef_kuwahara", GPUImageKuwaharaFilter.class);
		effects.put("ef_rgb", GPUImageRGBFilter.class);
		effects.put("ef_skech", GPUImageSketchFilter.class);
		effects.put("ef_toon", GPUImageToonFilter.class);
		effects.put("ef_smooth", GPUImageSmoothToonFilter.class);
		effects.put("ef_bulge_distortion", GPUImageBulgeDistortionFilter.class);
		effects.put("ef_glass_sphere", GPUImageGlassSphereFilter.class);
		effects.put("ef_haze", GPUImageHazeFilter.class);
		effects.put("ef_laplacian", GPUImageLaplacianFilter.class);
		effects.put("ef_non_maximum_suppression", GPUImageNonMaximumSuppressionFilter.class);
		effects.put("ef_sphere_refraction", GPUImageSphereRefractionFilter.class);
		effects.put("ef_swirl", GPUImageSwirlFilter.class);
		effects.put("ef_weak_pixel_inclusion", GPUImageWeakPixelInclusionFilter.class);
		GPUImageFilterTools tools = new GPUImageFilterTools();
		for (int i = 0; i < strip.getChildCount(); i++) {
			String name = next.getResources().getResourceEntryName(
					shadowOf(((ImageView) thumbnail(i)).getDrawable()).getCreatedFromResId());
			// The thumbnail's drawable entry name picks the expected class, so moving a thumbnail
			// without moving its case in image_effect fails here, with that name as the message.
			// Null is a valid current because only the default branch returns it.
			assertEquals(name, effects.get(name), tools.image_effect(next, i, null).getClass());
		}
		GPUImageFilter current = new GPUImageSepiaFilter();
		// The child count, 42, and -1 both fall to the default branch, which returns the very same
		// instance.
		assertSame(current, tools.image_effect(next, strip.getChildCount(), current));
		assertSame(current, tools.image_effect(next, -1, current));
		// canAdjust both ways and adjust are checked through the seek bar, in the effect test.
	}
}
