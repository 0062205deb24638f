/*
 * Returns, by kind, the default accent normal color, a marked enum serializer for the custom
 * answer Method, or the app repository for the global context.
 */
package app.providers2;

import kotlinx.serialization.internal.EnumsKt;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.pelvalia.conditions.CustomAnswerCondition;

import services.AppServices;

import context.GlobalContextHolder;

import java.lang.annotation.Annotation;

import functions.NoArgFunction;

public final class CustomAnswerMethodValuesSupplier implements NoArgFunction {
    public final int kind;

    public CustomAnswerMethodValuesSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().accent.normal;
            case 1:
                // Names pair with the constants of values() by position, so the first constant is
                // written as equals and the second as contains; the two null slots mean neither
                // has annotations.
                return EnumsKt.createMarkedEnumSerializer("com.allevan.pelvalia.conditions.CustomAnswerCondition.Method", CustomAnswerCondition.Method.values(), new String[]{"equals", "contains"}, new Annotation[][]{null, null});
            default:
                // Kind 2 and every other value land here; the context is read from the global
                // holder at call time.
                return AppServices.getRepository(GlobalContextHolder.getContext());
        }
    }
}
