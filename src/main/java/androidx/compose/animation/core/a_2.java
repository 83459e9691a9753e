/*
 * Packs many small, unrelated callback implementations into one class, with the constructor's
 * integer choosing the behaviour for methods that switch on it. Depending on that selector, it
 * serializes crash reports or messaging events to bytes, supplies easing and colour transfer
 * curves, reports app and device facts from a Context, and loads extractor constructors by
 * reflection. It also decodes and rotates bitmaps and adapts corner sizes. Several methods ignore
 * the selector entirely, so which behaviour a caller gets depends both on the interface it calls
 * through and on the value it passed when constructing.
 */
package androidx.compose.animation.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Looper;
import android.text.Editable;

import androidx.arch.core.util.Function;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.exifinterface.media.ExifInterface;
import androidx.media3.common.Bundleable;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;
import androidx.media3.exoplayer.image.ImageDecoderException;
import androidx.media3.exoplayer.source.chunk.ChunkExtractor;
import androidx.media3.exoplayer.source.chunk.MediaParserChunkExtractor;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.metadata.id3.Id3Decoder;

import coil.EventListener;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseAppLifecycleListener;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import io.reactivex.rxjava3.functions.BooleanSupplier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class a_2 implements Easing, DoubleFunction, TextInclusionStrategy, Bundleable.Creator, DebugViewProvider, ListenerSet.Event, CacheKeyFactory, ListenerSet.IterationFinishedEvent, Consumer, DrmSessionManager.DrmSessionReference, HlsPlaylistTracker.Factory, BitmapFactoryImageDecoder.BitmapDecoder, ChunkExtractor.Factory, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate, Function, BooleanSupplier, EventListener.Factory, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor, Transformer, ImmutableSortedMap.Builder.KeyTranslator, Continuation, FirebaseAppLifecycleListener {
	/**
	 * The selector read by apply, k, l, m, o, s, f and h; each treats values it does not list
	 * through its default branch, so an unmatched value silently gets that behaviour.
	 */
	public final int d;

	public a_2(int i) {
		this.d = i;
	}

	/**
	 * Ignores the selector; the argument must be a DrmSessionEventListener.EventDispatcher or the
	 * cast throws.
	 */
	@Override
	public void accept(Object obj) {
		((DrmSessionEventListener.EventDispatcher) obj).b();
	}

	@Override
	public Object apply(Object obj) {
		// Case 5 expects a CrashlyticsReport; every other value expects a
		// MessagingClientEventExtension, and a mismatched object throws ClassCastException.
		switch (d) {
			case 5:
				CrashlyticsReport crashlyticsReport = (CrashlyticsReport) obj;
				CrashlyticsReportJsonTransform crashlyticsReportJsonTransform = DataTransportCrashlyticsReportSender.c;
				crashlyticsReportJsonTransform.getClass();
				// The report is turned into a string by the sender's shared transform and returned
				// as UTF-8 bytes.
				return CrashlyticsReportJsonTransform.a.b(crashlyticsReport).getBytes(Charset.forName("UTF-8"));
			default:
				MessagingClientEventExtension messagingClientEventExtension = (MessagingClientEventExtension) obj;
				messagingClientEventExtension.getClass();
				ProtobufEncoder protobufEncoder = ProtoEncoderDoNotUse.a;
				protobufEncoder.getClass();
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// An IOException from the encoder is swallowed, so the result is whatever had been
				// written to the stream before the failure, possibly empty.
				try {
					protobufEncoder.a(messagingClientEventExtension, byteArrayOutputStream);
				} catch (IOException unused) {
				}
				return byteArrayOutputStream.toByteArray();
		}
	}

	@Override
	public float k(float f) {
		CubicBezierEasing cubicBezierEasing;
		float f3;
		float f4;
		switch (d) {
			case 3:
				int i = EasingFunctionsKt.a;
				// Four parabolic arcs share the same curvature and rise to 1 at f = 1. For
				// example, f = 0.5 falls in the second arc: f3 = -0.0454545, and 7.5625 ×
				// 0.0020661 + 0.75 ≈ 0.765625.
				if (f < 0.36363637f) {
					f4 = 7.5625f * f * f;
				} else if (f < 0.72727275f) {
					f3 = f - 0.54545456f;
					f4 = (7.5625f * f3 * f3) + 0.75f;
				} else if (f < 0.90909094f) {
					f3 = f - 0.8181818f;
					f4 = (7.5625f * f3 * f3) + 0.9375f;
				} else {
					f3 = f - 0.95454544f;
					f4 = (7.5625f * f3 * f3) + 0.984375f;
				}
				return f4;
			default:
				// Every selector other than 3 returns the input unchanged, giving a linear curve.
				cubicBezierEasing = EasingKt.a;
				return f;
		}
	}

	@Override
	public String l(Context context) {
		switch (d) {
			case 1:
				// Cases 1 and 2 return an SDK level as decimal text, or an empty string when the
				// Context has no ApplicationInfo.
				ApplicationInfo applicationInfo = context.getApplicationInfo();
				if (applicationInfo == null) {
					return "";
				} else {
					return String.valueOf(applicationInfo.targetSdkVersion);
				}
			case 2:
				ApplicationInfo applicationInfo2 = context.getApplicationInfo();
				if (applicationInfo2 == null) {
					return "";
				} else {
					return String.valueOf(applicationInfo2.minSdkVersion);
				}
			case 3:
				// The features are checked in a fixed order and the first match wins; a device
				// with none of them yields an empty string.
				if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
					return "tv";
				} else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
					return "watch";
				} else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
					return "auto";
				} else if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
					return "embedded";
				} else {
					return "";
				}
			default:
				// If the package manager reports no installer, the result is an empty string and
				// FirebaseCommonRegistrar.a is not called.
				String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
				if (installerPackageName == null) {
					return "";
				} else {
					return FirebaseCommonRegistrar.a(installerPackageName);
				}
		}
	}

	@Override
	public Object m(Task task) {
		// The task is not read; the result is a fixed integer chosen only by the selector.
		switch (d) {
			case 9:
				Object obj = FcmBroadcastProcessor.c;
				return 403;
			default:
				Object obj2 = FcmBroadcastProcessor.c;
				return -1;
		}
	}

	@Override
	public Object n(Object obj) {
		// Identity translation: keys are used as they are.
		return obj;
	}

	@Override
	public boolean e() {
		Looper looper;
		// True only when called on the thread that owns the main Looper.
		looper = Looper.getMainLooper();
		return Looper.myLooper() == looper;
	}

	@Override
	public boolean o(int i, int i2, int i3, int i4, int i5) {
		switch (d) {
			// Selector 24 rejects every frame.
			case 24:
				return false;
			default:
				// Accepts a frame only when its three leading id values match one of two fixed
				// triples. The fourth value must also match unless the first argument is 2, in
				// which case any fourth value passes.
				return (i2 == 67 && i3 == 79 && i4 == 77 && (i5 == 77 || i == 2)) || (i2 == 77 && i3 == 76 && i4 == 76 && (i5 == 84 || i == 2));
		}
	}

	/**
	 * No-op callbacks; the events they receive are ignored.
	 */
	@Override
	public void r(Object obj, FlagSet flagSet) {
	}

	@Override
	public void d() {
	}

	@Override
	public void q() {
	}

	@Override
	public double s(double d) {
		double d2;
		double d3;
		int i = this.d;
		// Selector 0 applies the power curve, with a linear segment below the threshold, that maps
		// linear values to encoded ones, and selector 1 applies its inverse. Any other selector
		// returns the input unchanged.
		if (i == 0) {
			float[] fArr = ColorSpaces.a;
			// Working on the magnitude and restoring the sign with copySign makes the curve
			// odd-symmetric, so negative inputs are mirrored instead of producing NaN from pow.
			if (d < 0.0d) {
				d3 = -d;
			} else {
				d3 = d;
			}
			// Values below the threshold take the linear segment. For example, an input of 0.002
			// returns 0.002 / 0.0774 ≈ 0.0258.
			if (d3 >= 0.0031308049535603718d) {
				d2 = (Math.pow(d3, 0.4166666666666667d) - 0.05213270142180095d) / 0.9478672985781991d;
			} else {
				d2 = d3 / 0.07739938080495357d;
			}
			return Math.copySign(d2, d);
		} else if (i != 1) {
			return d;
		} else {
			float[] fArr2 = ColorSpaces.a;
			if (d < 0.0d) {
				d3 = -d;
			} else {
				d3 = d;
			}
			if (d3 >= 0.04045d) {
				d2 = Math.pow(0.9478672985781991d * d3 + 0.05213270142180095d, 2.4d);
			} else {
				d2 = 0.07739938080495357d * d3;
			}
			return Math.copySign(d2, d);
		}
	}

	@Override
	public int i(Editable editable) {
		int[][] iArr = TextInputLayout.h1;
		// A null Editable counts as length 0.
		return editable != null ? editable.length() : 0;
	}

	/**
	 * Ignores the selector; the argument must be a Player.Listener.
	 */
	@Override
	public void invoke(Object obj) {
		((Player.Listener) obj).X();
	}

	@Override
	public ChunkExtractor j(int i, Format format, boolean z, ArrayList list, TrackOutput trackOutput, PlayerId playerId) {
		// Returns null when MimeTypes.n reports true for the format's field Q, so the caller must
		// handle a missing extractor. The TrackOutput and the boolean are not used.
		if (!MimeTypes.n(format.Q)) {
			return new MediaParserChunkExtractor(i, format, list, playerId);
		}
		return null;
	}

	@Override
	public Constructor f() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		switch (d) {
			case 22:
				int[] iArr = DefaultExtractorsFactory.w;
				// Selector 22 checks availability first and returns null when the library reports
				// it is unavailable. A missing class still raises ClassNotFoundException to the
				// caller.
				return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke((Object) null, new Object[0])) ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(new Class[]{Integer.TYPE}) : null;
			default:
				int[] iArr2 = DefaultExtractorsFactory.w;
				// Other selectors return the no-argument constructor without any availability
				// check.
				return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
		}
	}

	@Override
	public CornerSize g(CornerSize cornerSize) {
		int i = MaskableFrameLayout.v;
		// Only absolute sizes are wrapped, keeping their value in a ClampedCornerSize; every other
		// CornerSize is returned as the same instance.
		if (cornerSize instanceof AbsoluteCornerSize) {
			return new ClampedCornerSize(((AbsoluteCornerSize) cornerSize).a);
		}
		return cornerSize;
	}

	@Override
	public boolean h(Rect rect, Rect rect2) {
		// The selector picks which of the two rectangles receives the call and which one is the
		// argument.
		switch (d) {
			case 3:
				return rect.k(rect2);
			default:
				return rect2.a(rect.d());
		}
	}

	@Override
	public Bitmap p(byte[] bArr, int i) throws ImageDecoderException {
		// Only the first i bytes are decoded; the exception message reports both the array length
		// and i to show any mismatch.
		Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, i);
		if (decodeByteArray == null) {
			throw new ImageDecoderException("Could not decode image data with BitmapFactory. (data.length = " + bArr.length + ", input length = " + i + ")");
		}
		ExifInterface exifInterface;
		// Orientation is read from the same byte range, so Exif data beyond i is not seen. A read
		// failure is rethrown as ImageDecoderException.
		try (InputStream inputStream = new ByteArrayInputStream(bArr, 0, i)) {
			exifInterface = new ExifInterface(inputStream);
		} catch (IOException e) {
			throw new ImageDecoderException((Throwable) e);
		}
		int i2;
		// Each rotation is shared by two orientation values; for example, 6 and 7 both give 90
		// degrees. Values not listed, including 1, give 0.
		switch (exifInterface.c()) {
			case 3:
			case 4:
				i2 = 180;
				break;
			case 5:
			case 8:
				i2 = 270;
				break;
			case 6:
			case 7:
				i2 = 90;
				break;
			default:
				i2 = 0;
				break;
		}
		// With no rotation the decoded bitmap is returned directly, without copying.
		if (i2 == 0) {
			return decodeByteArray;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate((float) i2);
		// The rotated copy spans the whole source bitmap; filtering is off.
		return Bitmap.createBitmap(decodeByteArray, 0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight(), matrix, false);
	}
}
