/*
 * Builds the URLs of the venue data API's sync endpoints, each starting from
 * MPSharedConfig.getVenueDataApi(). Most methods pick a template string according to which
 * optional arguments are non-null, put only the matching values into a parameter map, and let
 * MPUriTemplate fill in the {placeholders}. allSyncUrls combines these builders into the full list
 * for a solution, its venues and the current language. logPackageUrl is built by plain string
 * concatenation and carries no v=7 parameter.
 */
package com.quadarix.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class SyncUrls {

    public static String datasetUrl( String solutionId, Collection venueIds, String language ) {
        Map<String,String> params = new HashMap<>( 2 );
        // Only solutionId and the optional language go through the template. Venue ids are
        // appended directly, one venueIds pair each, so [a, b] gives "&venueIds=a&venueIds=b". An
        // empty collection adds a single empty "venueIds=" pair, and null adds none.
        StringBuilder sb = new StringBuilder( MPSharedConfig.getVenueDataApi() + "/sync/dataset?solutionId={solutionId}" );
        params.put( "solutionId", solutionId );
        if( language != null ) {
            sb.append( "&lr={lang}" );
            params.put( "lang", language );
        }
        if( venueIds != null ) {
            if( venueIds.isEmpty() ) {
                sb.append( "&venueIds=" );
            } else {
                for (Object venueId : venueIds) {
                    sb.append( "&venueIds=" ).append(venueId);
                }
            }
        }
        sb.append( "&v=7" );
        return new MPUriTemplate( sb.toString() ).generate( params );
    }

    public static String derivedGeometryUrl( String type, String solutionId, String venueId ) {
        Map<String,String> params = new HashMap<>( 1 );
        // These URLs have no language parameter. The type argument fills geometryTypes, and the
        // venue filter is added only when venueId is non-null.
        String url = ( venueId != null )
                ? MPSharedConfig.getVenueDataApi() + "/sync/derivedgeometry?solutionId={solutionId}&geometryTypes={geometryType}&venueId={venueId}"
                : MPSharedConfig.getVenueDataApi() + "/sync/derivedgeometry?solutionId={solutionId}&geometryTypes={geometryType}";
        url += "&v=7";
        MPUriTemplate template = new MPUriTemplate( url );

        if( venueId != null ) {
            params.put( "venueId", venueId );
        }
        params.put( "solutionId", solutionId ) ;
        params.put( "geometryType", type ) ;

        return template.generate( params );
    }

    public static String appUserRolesUrl( String solutionId, String language ) {
        Map<String,String> params = new HashMap<>( 2 );
        String url = MPSharedConfig.getVenueDataApi() + "/sync/appuserroles?solutionId={solutionId}&lr={lang}&v=7";
        MPUriTemplate template = new MPUriTemplate( url);
        params.put( "solutionId",  solutionId );
        params.put( "lang", language );

        return template.generate( params );
    }

    public static String venuesUrl( String solutionId, String language ) {
        String urlTemplateStr = MPSharedConfig.getVenueDataApi() + "/sync/venues?solutionId={solutionId}&lr={lang}&v=7";
        MPUriTemplate mpUriTemplate = new MPUriTemplate( urlTemplateStr );
        Map<String,String> params = new HashMap<>( 2 );
        params.put( "solutionId", solutionId );
        params.put( "lang", language );
        return mpUriTemplate.generate( params );
    }

    public static String graphUrl( String solutionId, String language, String venueId ) {
        // Graph, route layer and buildings URLs share one pattern: the venue-filtered template is
        // used only for a non-null venueId, and only then is venueId added to the map.
        String urlTemplateStr = ( venueId != null )
                ? MPSharedConfig.getVenueDataApi() + "/sync/graph?solutionId={solutionId}&lr={lang}&venueId={venueId}&v=7"
                : MPSharedConfig.getVenueDataApi() + "/sync/graph?solutionId={solutionId}&lr={lang}&v=7";
        MPUriTemplate mpUriTemplate = new MPUriTemplate( urlTemplateStr );
        Map<String,String> params = new HashMap<>( 2 );
        if( venueId != null ) {
            params.put( "venueId", venueId );
        }
        params.put( "solutionId", solutionId );
        params.put( "lang", language );
        return mpUriTemplate.generate( params );
    }

    public static String routeLayerUrl( String solutionId, String language, String venueId ) {
        String urlTemplateStr = ( venueId != null )
                ? MPSharedConfig.getVenueDataApi() + "/sync/routelayer?solutionId={solutionId}&lr={lang}&venueId={venueId}&v=7"
                : MPSharedConfig.getVenueDataApi() + "/sync/routelayer?solutionId={solutionId}&lr={lang}&v=7";
        MPUriTemplate mpUriTemplate = new MPUriTemplate( urlTemplateStr );
        Map<String,String> params = new HashMap<>( 2 );
        if( venueId != null ) {
            params.put( "venueId", venueId );
        }
        params.put( "solutionId", solutionId );
        params.put( "lang", language );
        return mpUriTemplate.generate( params );
    }

    public static String buildingsUrl( String solutionId, String language, String venueId ) {
        String urlTemplateStr = ( venueId != null )
                ? MPSharedConfig.getVenueDataApi() + "/sync/buildings?solutionId={solutionId}&lr={lang}&venueId={venueId}&v=7"
                : MPSharedConfig.getVenueDataApi() + "/sync/buildings?solutionId={solutionId}&lr={lang}&v=7";
        MPUriTemplate mpUriTemplate = new MPUriTemplate( urlTemplateStr );
        Map<String,String> params = new HashMap<>( 2 );
        if( venueId != null ) {
            params.put( "venueId", venueId );
        }
        params.put( "solutionId", solutionId );
        params.put( "lang", language );
        return mpUriTemplate.generate( params );
    }

    public static String solutionsUrl( String solutionId ) {
        String urlTemplateStr = MPSharedConfig.getVenueDataApi() + "/sync/solutions?solutionId={solutionId}&v=7";
        MPUriTemplate mpUriTemplate = new MPUriTemplate( urlTemplateStr );
        Map<String,String> params = new HashMap<>( 1 );
        params.put( "solutionId", solutionId );
        return mpUriTemplate.generate( params );
    }

    public static String categoriesUrl( String solutionId, String language ) {
        String urlTemplateStr = MPSharedConfig.getVenueDataApi() + "/sync/categories?solutionId={solutionId}&lr={lang}&v=7";
        MPUriTemplate mpUriTemplate = new MPUriTemplate( urlTemplateStr );
        Map<String,String> params = new HashMap<>( 1 );
        params.put( "solutionId", solutionId );
        params.put( "lang", language );
        return mpUriTemplate.generate( params );
    }

    public static String locationsUrl( String solutionId, String language, List userRoles, String venueId ) {

        // Chooses among four templates. An empty role list counts the same as null, so roles
        // appear only when at least one is given.
        String urlTemplateStr = ( userRoles != null && !userRoles.isEmpty() && venueId != null )
                ? MPSharedConfig.getVenueDataApi() + "/sync/locations?solutionId={solutionId}&lr={lang}&appUserRoleIds={appUserRoleIds}&venueId={venueId}&v=7"
                : ( userRoles != null && !userRoles.isEmpty() )
                ? MPSharedConfig.getVenueDataApi() + "/sync/locations?solutionId={solutionId}&lr={lang}&appUserRoleIds={appUserRoleIds}&v=7"
                : ( venueId != null )
                ? MPSharedConfig.getVenueDataApi() + "/sync/locations?solutionId={solutionId}&lr={lang}&venueId={venueId}&v=7"
                : MPSharedConfig.getVenueDataApi() + "/sync/locations?solutionId={solutionId}&lr={lang}&v=7";

        MPUriTemplate mpUriTemplate = new MPUriTemplate( urlTemplateStr );
        Map<String,String> params = new HashMap<>( 2 );

        if( userRoles != null ) {
            StringBuilder sb = new StringBuilder();
            // Role keys are joined with commas, so keys r1 and r2 give "r1,r2". Every element must
            // be an MPUserRole, or the cast throws. An empty list still puts an empty value, which
            // the chosen template has no placeholder for.
            for (Object userRole : userRoles) {
                if( sb.length() == 0 ) {
                    sb.append( ( (MPUserRole) userRole ).getKey() );
                } else {
                    sb.append( "," ).append( ( (MPUserRole) userRole ).getKey() );
                }
            }
            params.put( "appUserRoleIds", sb.toString() );
        }
        if( venueId != null ) {
            params.put( "venueId", venueId );
        }
        params.put( "solutionId", solutionId );
        params.put( "lang", language );
        return mpUriTemplate.generate( params );
    }

    public static String appConfigUrl( String solutionId, String language ) {
        String urlTemplateStr = MPSharedConfig.getVenueDataApi() + "/sync/appconfig?solutionId={solutionId}&lr={lang}&v=7";
        MPUriTemplate mpUriTemplate = new MPUriTemplate( urlTemplateStr );
        Map<String,String> params = new HashMap<>( 2 );
        params.put( "solutionId", solutionId );
        params.put( "lang", language );
        return mpUriTemplate.generate( params );
    }

    public static String logPackageUrl( String solutionId ) {
        // An empty solutionId returns the empty string instead of a URL. solutionId is
        // concatenated into the path directly, without the template.
        if( solutionId.isEmpty() ) {
            return solutionId;
        }
        return MPSharedConfig.getVenueDataApi() + "/" + solutionId + "/api/logPackage";
    }

    public static List allSyncUrls( String solutionId, Collection venueIds ) {
        // The list holds only the current QuadaRix language, so the loop below runs once.
        List languages = Collections.singletonList( QuadaRix.getLanguage() );
        List urls = new ArrayList( );

        // Each venue adds four URLs, or four unfiltered ones when venueIds is null, followed by
        // four language-level URLs. For two venues, this loop gives 8 + 4 = 12 URLs, and the total
        // with derived geometry and solutions is 12 + 6 + 1 = 19. Null venueIds gives 12 in total,
        // and an empty collection gives 5.
        for (Object language : languages) {
            if( venueIds != null ) {
                for (Object venueId : venueIds) {
                    urls.add( routeLayerUrl( solutionId, (String) language, (String) venueId ) );
                    urls.add( buildingsUrl( solutionId, (String) language, (String) venueId ) );
                    urls.add( graphUrl( solutionId, (String) language, (String) venueId ) );
                    // With null roles, locationsUrl uses its venue-only template.
                    urls.add( locationsUrl( solutionId, (String) language, (List) null, (String) venueId ) );
                }
            } else {
                urls.add( routeLayerUrl( solutionId, (String) language, (String) null ) );
                urls.add( buildingsUrl( solutionId, (String) language, (String) null ) );
                urls.add( graphUrl( solutionId, (String) language, (String) null ) );
                urls.add( locationsUrl( solutionId, (String) language, null, (String) null ) );
            }
            urls.add( appConfigUrl( solutionId, (String) language ) );
            urls.add( venuesUrl( solutionId, (String) language ) );
            urls.add( appUserRolesUrl( solutionId, (String) language ) );
            urls.add( categoriesUrl( solutionId, (String) language ) );
        }

        // Derived geometry takes no language, so these URLs sit outside the language loop and are
        // added once per venue.
        if( venueIds != null ) {
            for (Object venueId : venueIds) {
                urls.add( derivedGeometryUrl( "extrusion", solutionId, (String) venueId ) );
                urls.add( derivedGeometryUrl( "wall", solutionId, (String) venueId ) );
                urls.add( derivedGeometryUrl( "floorplan", solutionId, (String) venueId ) );
            }
        } else {
            urls.add( derivedGeometryUrl( "extrusion", solutionId, (String) null ) );
            urls.add( derivedGeometryUrl( "wall", solutionId, (String) null ) );
            urls.add( derivedGeometryUrl( "floorplan", solutionId, (String) null ) );
        }
        urls.add( solutionsUrl( solutionId ) );
        return urls;
    }
}
