/*
 * Translates highway types between three forms: integer codes, lowercase names and speed factors.
 * fromCode maps codes to names, toCode maps names back and toSpeed maps names to factors; each
 * sends null or unmatched input to the unclassified entry. Codes 0 to 11 are each used once, so
 * toCode(fromCode(c)) returns c for each code in that range and 0 for any other.
 */
package com.quadarix.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Representation of the supported highway types used in {@link MPRoute}s.
 */

public class MPHighway
{
    /**
     * The ESCALATOR_CODE
     */
    public static final int ESCALATOR_CODE = 6;
    /**
     * The ELEVATOR_CODE
     */
    public static final int ELEVATOR_CODE = 8;
    /**
     * The STEPS_CODE
     */
    public static final int STEPS_CODE = 5;
    /**
     * The RAMP_CODE
     */
    public static final int RAMP_CODE = 4;
    /**
     * The TRAVELATOR_CODE
     */
    public static final int TRAVELATOR_CODE = 7;
    /**
     * The LADDER_CODE
     */
    public static final int LADDER_CODE = 11;
    /**
     * The FOOTWAY_CODE
     */
    public static final int FOOTWAY_CODE = 1;
    /**
     * The SERVICE_CODE
     */
    public static final int SERVICE_CODE = 3;
    /**
     * The WHEELCHAIRRAMP_CODE
     */
    public static final int WHEELCHAIRRAMP_CODE = 9;
    /**
     * The WHEELCHAIRLIFT_CODE
     */
    public static final int WHEELCHAIRLIFT_CODE = 10;
    /**
     * The RESIDENTIAL_CODE
     */
    public static final int RESIDENTIAL_CODE = 2;
    /**
     * The UNCLASSIFIED_CODE
     */
    public static final int UNCLASSIFIED_CODE = 0;
    /**
     * The ESCALATOR
     */
    public static final String ESCALATOR = "escalator";
    /**
     * The ELEVATOR
     */
    public static final String ELEVATOR = "elevator";
    /**
     * The STEPS
     */
    public static final String STEPS = "steps";
    /**
     * The RAMP
     */
    public static final String RAMP = "ramp";
    /**
     * The TRAVELATOR
     */
    public static final String TRAVELATOR = "travelator";
    /**
     * The LADDER
     */
    public static final String LADDER = "ladder";
    /**
     * The FOOTWAY
     */
    public static final String FOOTWAY = "footway";
    /**
     * The SERVICE
     */
    public static final String SERVICE = "service";
    /**
     * The WHEELCHAIRRAMP
     */
    public static final String WHEELCHAIRRAMP = "wheelchairramp";
    /**
     * The WHEELCHAIRLIFT
     */
    public static final String WHEELCHAIRLIFT = "wheelchairlift";
    /**
     * The RESIDENTIAL
     */
    public static final String RESIDENTIAL = "residential";
    /**
     * The UNCLASSIFIED
     */
    public static final String UNCLASSIFIED = "unclassified";
    /**
     * The normalized cost used to calculate the {@link MPRoute} duration.
     */
    public static final float ESCALATOR_SPEED = 0.9f;
    /**
     * Factors around 1.0: the only value above it is TRAVELATOR_SPEED at 1.3, and the lowest is
     * LADDER_SPEED at 0.25.
     */
    public static final float RAMP_SPEED = 0.7f;
    public static final float STEPS_SPEED = 0.5f;
    public static final float ELEVATOR_SPEED = 1.0f;
    public static final float RESIDENTIAL_SPEED = 1.0f;
    public static final float SERVICE_SPEED = 1.0f;
    public static final float FOOTWAY_SPEED = 1.0f;
    public static final float LADDER_SPEED = 0.25f;
    public static final float TRAVELATOR_SPEED = 1.3f;
    public static final float WHEELCHAIRRAMP_SPEED = 0.3f;
    public static final float WHEELCHAIRLIFT_SPEED = 0.3f;
    public static final float UNCLASSIFIED_SPEED = 1.0f;

    /**
     * The Highway.Name
     */
    @Retention( RetentionPolicy.SOURCE )
    public @interface Name
    {
    }

    /**
     * The Highway.Code
     */
    @Retention( RetentionPolicy.SOURCE )
    public @interface Code
    {
    }

    public static String fromCode( int code )
    {
        String highwayType;
        // Matches codes by constant value; 0 and any unlisted code such as 12 or -1 fall to the
        // shared last case and give "unclassified".
        switch ( code )
        {
            case ESCALATOR_CODE:
                highwayType = ESCALATOR;
                break;
            case RAMP_CODE:
                highwayType = RAMP;
                break;
            case STEPS_CODE:
                highwayType = STEPS;
                break;
            case ELEVATOR_CODE:
                highwayType = ELEVATOR;
                break;
            case LADDER_CODE:
                highwayType = LADDER;
                break;
            case TRAVELATOR_CODE:
                highwayType = TRAVELATOR;
                break;
            case FOOTWAY_CODE:
                highwayType = FOOTWAY;
                break;
            case RESIDENTIAL_CODE:
                highwayType = RESIDENTIAL;
                break;
            case SERVICE_CODE:
                highwayType = SERVICE;
                break;
            case WHEELCHAIRRAMP_CODE:
                highwayType = WHEELCHAIRRAMP;
                break;
            case WHEELCHAIRLIFT_CODE:
                highwayType = WHEELCHAIRLIFT;
                break;
            case UNCLASSIFIED_CODE:
            default:
                highwayType = UNCLASSIFIED;
        }
        return highwayType;
    }

    public static int toCode( String name )
    {
        int highwayTypeCode;
        // Null returns code 0 before the switch, which would throw a NullPointerException on a
        // null string.
        if ( name == null )
        {
            return UNCLASSIFIED_CODE;
        }
        // Matching is exact and case-sensitive, since a string switch compares with equals;
        // "Escalator" or " ramp" give 0.
        switch ( name )
        {
            case ESCALATOR:
                highwayTypeCode = ESCALATOR_CODE;
                break;
            case RAMP:
                highwayTypeCode = RAMP_CODE;
                break;
            case STEPS:
                highwayTypeCode = STEPS_CODE;
                break;
            case ELEVATOR:
                highwayTypeCode = ELEVATOR_CODE;
                break;
            case LADDER:
                highwayTypeCode = LADDER_CODE;
                break;
            case TRAVELATOR:
                highwayTypeCode = TRAVELATOR_CODE;
                break;
            case FOOTWAY:
                highwayTypeCode = FOOTWAY_CODE;
                break;
            case RESIDENTIAL:
                highwayTypeCode = RESIDENTIAL_CODE;
                break;
            case SERVICE:
                highwayTypeCode = SERVICE_CODE;
                break;
            case WHEELCHAIRRAMP:
                highwayTypeCode = WHEELCHAIRRAMP_CODE;
                break;
            case WHEELCHAIRLIFT:
                highwayTypeCode = WHEELCHAIRLIFT_CODE;
                break;
            case UNCLASSIFIED:
            default:
                highwayTypeCode = UNCLASSIFIED_CODE;
        }
        return highwayTypeCode;
    }

    public static float toSpeed( String name )
    {
        float speed;
        if ( name == null )
        {
            // A null name gives the neutral factor 1.0 without reaching the switch.
            return UNCLASSIFIED_SPEED;
        }
        // Returns literals equal to the _SPEED constants rather than the constants themselves, so
        // editing a constant does not change what this returns; "ladder" gives 0.25 and an unknown
        // name 1.0.
        switch ( name )
        {
            case ESCALATOR:
                speed = 0.9f;
                break;
            case RAMP:
                speed = 0.7f;
                break;
            case STEPS:
                speed = 0.5f;
                break;
            case ELEVATOR:
                speed = 1.0f;
                break;
            case LADDER:
                speed = 0.25f;
                break;
            case TRAVELATOR:
                speed = 1.3f;
                break;
            case FOOTWAY:
                speed = 1.0f;
                break;
            case RESIDENTIAL:
                speed = 1.0f;
                break;
            case SERVICE:
                speed = 1.0f;
                break;
            case WHEELCHAIRRAMP:
                speed = 0.3f;
                break;
            case WHEELCHAIRLIFT:
                speed = 0.3f;
                break;
            case UNCLASSIFIED:
            default:
                speed = UNCLASSIFIED_SPEED;
        }
        return speed;
    }
}
