/*
 * Kind 0 returns the default border normal color; any other kind, negatives included, returns the
 * serializer of the custom answer Method enum.
 */
package app.providers2;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.pelvalia.conditions.CustomAnswerCondition;

import functions.NoArgFunction;

public final class CustomAnswerMethodSerializerSupplier implements NoArgFunction {
    public final int kind;

    public CustomAnswerMethodSerializerSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().border.normal;
            default:
                // The condition data's Companion is read first, so the JVM initializes that class
                // before the Method serializer is requested.
                CustomAnswerCondition.CustomAnswerConditionData.Companion.getClass();
                return CustomAnswerCondition.Method.Companion.serializer();
        }
    }
}
