package com.quadarix.core;

import com.zendabex.micommon.MIQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * A text query on locations: the text and the properties it is matched against.
 */
public class MPQuery
{
    String query;
    List<String> queryProperties;

    public MPQuery( Builder builder )
    {
        query = builder.query;
        queryProperties = builder.queryProperties;
    }

    public String getQuery()
    {
        return query;
    }

    public List<String> getQueryProperties()
    {
        return queryProperties;
    }

    /**
     * The query in the location service's form. A null text becomes the empty text, which
     * matches every location.
     */
    public MIQuery toMIQuery()
    {
        return new MIQuery( query != null ? query : "",
                queryProperties != null ? new ArrayList<>( queryProperties ) : new ArrayList<String>( 0 ) );
    }

    /**
     * Names the parts that are set, comma separated, like MPFilter.describe: "query,queryProperties".
     */
    public String getQueryUsedString()
    {
        StringBuilder sb = new StringBuilder();
        if ( query != null && !query.isEmpty() )
        {
            sb.append( "query," );
        }
        if ( queryProperties != null && !queryProperties.isEmpty() )
        {
            sb.append( "queryProperties," );
        }
        if ( sb.length() > 0 )
        {
            sb.setLength( sb.length() - 1 );
        }
        return sb.toString();
    }

    public static class Builder
    {
        private String query;
        private List<String> queryProperties;

        public Builder setQuery( String query )
        {
            this.query = query;
            return this;
        }

        public Builder setQueryProperties( List<String> queryProperties )
        {
            this.queryProperties = queryProperties;
            return this;
        }

        public MPQuery build()
        {
            return new MPQuery( this );
        }
    }
}
