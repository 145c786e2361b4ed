package cc.cloudist.acplibrary;

/** Stand-in for the progress dialog library's constants: the petals' turning direction. */
public final class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
}
