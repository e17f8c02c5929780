-- The sample show's database (built into the packed assets' db folder by scripts/resources.sh).
-- One schema: each part of the app adds its tables and rows below.

CREATE TABLE synced_revision (id INTEGER NOT NULL);
INSERT INTO synced_revision VALUES (1);

-- map (B12): floor plans, exhibit halls, geozones (the shapes of a floor plan), booths
-- floorplan.foreignid is the floor id of the compiled floor files (floorplan.<id>.compile); the geo columns place it
-- on the earth for the location services (image size in pixels, pixels per meter, corner coordinates).
CREATE TABLE floorplan (
    id INTEGER PRIMARY KEY,
    foreignid TEXT NOT NULL UNIQUE,
    name TEXT,
    width INTEGER NOT NULL DEFAULT 0,
    height INTEGER NOT NULL DEFAULT 0,
    altitude REAL NOT NULL DEFAULT 0,
    lat_x REAL,
    lat_y REAL,
    lon_x REAL,
    lon_y REAL,
    offset_x REAL NOT NULL DEFAULT 0,
    offset_y REAL NOT NULL DEFAULT 0,
    image_width REAL,
    image_height REAL,
    pixels_per_meter REAL,
    clockwise_rotation_degrees REAL NOT NULL DEFAULT 0
);
CREATE TABLE exhibit_hall (
    id INTEGER PRIMARY KEY,
    foreignid TEXT NOT NULL UNIQUE,
    name TEXT,
    floorplan TEXT REFERENCES floorplan (foreignid)
);
-- geozone.foreignid is the id of the shape in the compiled floor plan; geometry is its outline as WKT
-- ("POLYGON((x y, x y, ...))", floor-plan coordinates)
CREATE TABLE geozone (
    id INTEGER PRIMARY KEY,
    foreignid TEXT NOT NULL UNIQUE,
    name TEXT,
    type TEXT NOT NULL DEFAULT 'booth',
    floorplan TEXT REFERENCES floorplan (foreignid),
    geometry TEXT
);
-- a booth is a geozone that exhibitors (exhibitor.booth_id) and sessions stand in; same foreign id as its geozone
CREATE TABLE booth (
    id INTEGER PRIMARY KEY,
    number TEXT NOT NULL,
    foreignid TEXT NOT NULL UNIQUE REFERENCES geozone (foreignid),
    floorplan TEXT REFERENCES floorplan (foreignid),
    exhibit_hall_id INTEGER REFERENCES exhibit_hall (id)
);
-- markers shown on geozones: an icon name (drawn from the marker icons assets) or an image file
CREATE TABLE marker (
    id INTEGER PRIMARY KEY,
    name TEXT,
    description TEXT,
    icon TEXT,
    filename TEXT,
    groupname TEXT,
    priority INTEGER NOT NULL DEFAULT 0,
    geozone TEXT REFERENCES geozone (foreignid)
);
