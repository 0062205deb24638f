package app.compose;

public final class c1_2 implements tv.Function3 {
    public final b1_2 a;
    public final a0.i b;

    public c1_2(a0.i interactionSource, b1_2 indicationProvider) {
        a = indicationProvider;
        this.b = interactionSource;
    }

    @Override // tv.Function3
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        o1.i modifier = (o1.i) modifierArg;
        a1.r_2 composer = (a1.r_2) composerArg;
        ((Integer) changedArg).getClass();
        // The J calls nest: the inner J is closed by the B just after it, and this outer one by
        // the final B before returning.
        composer.J(-353972293);
        a.getClass();
        composer.J(1257603829);
        composer.B();
        s1_2 indication = s1_2.a;
        boolean changed = composer.I(indication);
        Object remembered = composer.f();
        if (changed || remembered == a1.r_2.a_2.a) {
            remembered = new e1_2(indication);
            composer.C(remembered);
        }
        e1_2 instance = (e1_2) remembered;
        composer.B();
        return instance;
    }
}
