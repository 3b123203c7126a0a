package ru.weldalix.core.server.hquery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * Stand-in of the host platform: an HQL query built from sources, joins, columns, conditions and
 * orders. A join is an HCriteria of its own, sharing the query of the root.
 */
public class HCriteria implements HColumn
{
    private final HCriteria root;
    private final String alias;
    private final List<String> sources = new ArrayList<>();
    private final List<String> joins = new ArrayList<>();
    private final List<String> columns = new ArrayList<>();
    private final List<HRestriction> restrictions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();
    private String predicate = "";
    private int firstResult = -1;
    private int maxResults = -1;

    public HCriteria()
    {
        this(null, "h");
    }

    private HCriteria(HCriteria root, String alias)
    {
        this.root = root == null ? this : root;
        this.alias = alias;
    }

    public HCriteria add(HRestriction restriction)
    {
        root.restrictions.add(restriction);
        return this;
    }

    public HCriteria addColumn(HColumn column)
    {
        root.columns.add(column.getHQL());
        return this;
    }

    public HCriteria addInnerJoin(String path)
    {
        HCriteria join = new HCriteria(root, alias + "_" + root.joins.size());
        root.joins.add(" inner join " + alias + "." + path + " " + join.alias);
        return join;
    }

    /**
     * Сортировка; в запросе с "distinct" столбец сортировки добавляется и в выборку
     */
    public HCriteria addOrder(HColumn column, boolean ascending)
    {
        root.orders.add(column.getHQL() + (ascending ? " asc" : " desc"));
        if ("distinct".equals(root.predicate))
        {
            addColumn(column);
        }
        return this;
    }

    public HCriteria addSource(String entityName)
    {
        root.sources.add(entityName + " " + alias);
        return this;
    }

    @SuppressWarnings("rawtypes")
    public Query createQuery(Session session)
    {
        Query query = session.createQuery(root.getQueryString());
        for (HRestriction restriction : root.restrictions)
        {
            for (Map.Entry<String, Object> parameter : restriction.getParameters().entrySet())
            {
                if (parameter.getValue() instanceof Collection)
                {
                    query.setParameterList(parameter.getKey(), (Collection<?>)parameter.getValue());
                }
                else
                {
                    query.setParameter(parameter.getKey(), parameter.getValue());
                }
            }
        }
        if (root.firstResult > 0)
        {
            query.setFirstResult(root.firstResult);
        }
        if (root.maxResults > 0)
        {
            query.setMaxResults(root.maxResults);
        }
        return query;
    }

    @Override
    public String getHQL()
    {
        return alias;
    }

    public HProperty getProperty(String path)
    {
        return new HProperty(alias + "." + path);
    }

    public String getQueryString()
    {
        StringBuilder hql = new StringBuilder();
        if (!columns.isEmpty())
        {
            hql.append("select ").append(predicate).append(predicate.isEmpty() ? "" : " ")
                    .append(String.join(", ", columns)).append(' ');
        }
        hql.append("from ").append(String.join(", ", sources)).append(String.join("", joins));
        for (int i = 0; i < restrictions.size(); i++)
        {
            hql.append(i == 0 ? " where " : " and ").append(restrictions.get(i).getHQL());
        }
        if (!orders.isEmpty())
        {
            hql.append(" order by ").append(String.join(", ", orders));
        }
        return hql.toString();
    }

    public void setFirstResult(int firstResult)
    {
        root.firstResult = firstResult;
    }

    public void setMaxResults(int maxResults)
    {
        root.maxResults = maxResults;
    }

    public void setPredicate(String predicate)
    {
        root.predicate = predicate;
    }
}
