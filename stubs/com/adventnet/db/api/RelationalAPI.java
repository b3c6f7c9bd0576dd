// Stand-in for the persistence framework. It has no query rewrite rules: getModifiedQuery
// returns the query it is given.
package com.adventnet.db.api;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstructionException;

public final class RelationalAPI {

    private static final RelationalAPI INSTANCE = new RelationalAPI();

    private final DBAdapter dbAdapter = new DBAdapter();

    public static RelationalAPI getInstance() {
        return INSTANCE;
    }

    public DBAdapter getDBAdapter() {
        return dbAdapter;
    }

    public void setDataType(Query query) throws QueryConstructionException {
        for (Column column : query.getSelectColumns()) {
            try {
                TableDefinition td = MetaDataUtil.getTableDefinitionByName(column.getTableAlias());
                ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(column.getColumnName());
                if (cd == null) {
                    throw new QueryConstructionException("Unknown column [" + column.getTableAlias() + "." + column.getColumnName() + "]");
                }
                column.setDefinition(cd);
            } catch (MetaDataException e) {
                throw new QueryConstructionException("Cannot read the definition of [" + column.getTableAlias() + "]", e);
            }
        }
    }

    public Query getModifiedQuery(Query query) throws QueryConstructionException {
        return query;
    }

    private RelationalAPI() {
    }
}
