package com.syrivel.domain.map.model;

import com.syrivel.domain.entity.Booth;
import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.navigation.LocationCursor;
import com.syrivel.domain.map.route.iterator.SerializableIterator;
import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.ISerializableFactory;
import com.syrivel.domain.map.utils.SerializeStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent a route as list of booth and the cursor to browse it
 * 
 */
public class Route implements ISerializable
{

    /**
     * Not set by the constructor. It stays null until setCurrentUserBooth is called.
     */
    private Booth currentUserBooth;
    private List<VisitableBooth> booths;
    private SerializableIterator<VisitableBooth> iterator;
    private LocationCursor routeCursor;
    
    /**
     * Creates a new instance and performs a light copy of the given route.
     * 
     * @param booths list of booths
     * @param iterator sequential iterator of booths
     * @param LocationCursor cursor of the route
     */
    public Route(List<VisitableBooth> booths, SerializableIterator<VisitableBooth> iterator,
            LocationCursor LocationCursor)
    {
        // The references are kept, not copied. Later changes to the caller's list or iterator show
        // up in this route.
        this.booths = booths;
        this.iterator = iterator;
        this.routeCursor = LocationCursor;
    }

    public List<VisitableBooth> getBooths()
    {
        return booths;
    }

    public SerializableIterator<VisitableBooth> getIterator()
    {
        return iterator;
    }

    public LocationCursor getRouteCursor()
    {
        return routeCursor;
    }

    public Booth getCurrentUserBooth()
    {
        return currentUserBooth;
    }

    public void setCurrentUserBooth(Booth currentUserBooth)
    {
        this.currentUserBooth = currentUserBooth;
    }

    /**
     * Retrieves all booths belonging to requested floorplanName.
     * 
     * @param floorplanName name of the floorplan to retrieve the booths belonging to it
     * @return list of corresponding booths
     */
    public List<VisitableBooth> getBoothsByFloorplan(String floorplanName)
    {
        // Keeps route order and returns an empty list when nothing matches. Each booth must have a
        // non-null floorplan name.
        List<VisitableBooth> list = new ArrayList<VisitableBooth>();
        for (VisitableBooth booth : booths)
        {
            if (booth.getFloorplanName().equals(floorplanName))
            {
                list.add(booth);
            }
        }

        return list;
    }

    /**
     * Only the iterator and cursor state are written. The booth list and current user booth are
     * not, so they must already be present on the route that deserializes.
     */
    @Override
    public void serialize(SerializeStream dest)
    {
        iterator.serialize(dest);
        routeCursor.serialize(dest);
    }

    @Override
    public void deserialize(SerializeStream src)
    {
        // Reads in the same order serialize writes, iterator first and then cursor, into the
        // existing objects.
        iterator.deserialize(src);
        routeCursor.deserialize(src);
    }

    /**
     * Every create call returns the same instance r, so deserialization fills that route rather
     * than a new one.
     */
    public static ISerializableFactory<Route> newSerializerFactory(final Route r)
    {
        return new ISerializableFactory<Route>()
        {
            @Override
            public Route create()
            {
                return r;
            }
        };
    }
    
}
