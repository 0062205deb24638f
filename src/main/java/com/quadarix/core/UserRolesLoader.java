/*
 * Loads the user role list for one base path and variant through the inherited RemoteDataCache
 * flow and parses the JSON into an MPUserRoleCollection. The constructor sets the cache options
 * and derives the URL. setVariant rebuilds the URL for a new variant. Both parse methods turn a
 * null parse result into an empty collection.
 */
package com.quadarix.core;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

class UserRolesLoader extends RemoteDataCache
{
    public UserRolesLoader(WeakReference contextRef, String
            basePath, String variantId)
    {
        super(contextRef, basePath, variantId);
        // Cache options read by the parent class; the URL is built last because it depends on the
        // basePath and variant set by super.
        keyed       = true;
        fileTag           = "_userroles_";
        expiryMinutes = 1038;
        defaultErrorCode = 1039;
        this.url = SyncUrls.appUserRolesUrl(this.basePath, this.variant);
    }


    @Override
    public void deliverTo(ObjectResultListener listener)
    {
        this.load(this.url, listener);
    }


    @Override
    public void setVariant(String variantId)
    {
        // The variant and the URL change together, so the next load requests the new variant's
        // URL.
        this.variant = variantId;
        this.url = SyncUrls.appUserRolesUrl(this.basePath, this.variant);
    }

    @Override
    public MPUserRoleCollection parseString(String data)
    {
        // A null parse result becomes an empty list, so callers always receive a collection.
        Type listType = new TypeToken<ArrayList<MPUserRole>>() {}.getType();
        ArrayList<MPUserRole> result = (ArrayList<MPUserRole>) MPJsonParser.parse(data, listType);
        if (result == null)
        {
            result = new ArrayList<>(0);
        }
        MPUserRoleCollection userRoles = new MPUserRoleCollection(result);
        return userRoles;
    }

    @Override
    public MPUserRoleCollection parseStream(InputStream stream)
    {
        // Same mapping as parseString, reading the JSON from a stream instead of a string.
        Type listType = new TypeToken<ArrayList<MPUserRole>>() {}.getType();
        ArrayList<MPUserRole> result = (ArrayList<MPUserRole>) MPJsonParser.parse(stream, listType);
        if (result == null)
        {
            result = new ArrayList<>(0);
        }
        MPUserRoleCollection userRoles = new MPUserRoleCollection(result);
        return userRoles;
    }
}
