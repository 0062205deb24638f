package app.initialcontent;

import com.allevan.core.content.initialcontent.RunConfiguration;

import iz.y1_2;

import tv.Function0;

public final class InitialContentSupplier implements Function0 {
    @Override // tv.Function0
    public final Object invoke() {
        RunConfiguration.Content.Companion companion = RunConfiguration.Content.Companion;
        // Each call builds a new iz.e_2 around the shared y1_2.a value.
        return new iz.e_2<>(y1_2.a);
    }
}
