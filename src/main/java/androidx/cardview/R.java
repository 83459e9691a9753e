package androidx.cardview;

public final class R {

	public static final class attr {
	}

	public static final class color {
	}

	public static final class dimen {
	}

	public static final class style {
	}

	public static final class styleable {
		public static final int[] a = new int[]{16843071, 16843072, 2130968746, 2130968747, 2130968748,
				2130968750, 2130968751, 2130968752, 2130968928, 2130968929, 2130968931, 2130968932,
				2130968934};
	}
}
