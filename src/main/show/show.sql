-- The sample show's database (built into the packed assets' db folder by scripts/resources.sh).
-- One schema: each part of the app adds its tables and rows below.

CREATE TABLE synced_revision (id INTEGER NOT NULL);
INSERT INTO synced_revision VALUES (1);

-- agenda
-- Show settings the agenda reads: the show's time zone (calendar export) and the paid session warning.
CREATE TABLE agenda_setting (name TEXT PRIMARY KEY, value TEXT);
INSERT INTO agenda_setting VALUES ('timezone', 'Europe/Paris');
INSERT INTO agenda_setting VALUES ('paid_session_warning_message', 'This session is paid: a registration is required.');
-- login
CREATE TABLE login_provider_config (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
INSERT INTO login_provider_config VALUES (1, 'Sample sign-in page');
INSERT INTO login_provider_config VALUES (2, 'Sample redirect');
CREATE TABLE login_config (name TEXT PRIMARY KEY, value INTEGER);
INSERT INTO login_config VALUES ('profile_page', 0);
CREATE TABLE registration_demog_answer (answer_id TEXT NOT NULL, registration_id TEXT NOT NULL);
-- misc
-- The show runs today and tomorrow, whatever day the app is started.
CREATE VIEW show_dates AS SELECT date('now') AS start_date, date('now', '+1 day') AS end_date;
-- Date (yyyy-MM-dd HH:mm) from which the permission page is shown again; empty: never forced.
CREATE TABLE permission_display (next_display_datetime TEXT);
-- Statistics upload delay (ms); empty: R.integer.cooldown_default.
CREATE TABLE stats_config (upload_delay_ms INTEGER);
-- Push server configuration overriding assets/push-config.json (UNIFIED_PUSH_URL, ANDROID_VARIANT_ID, ANDROID_VARIANT_SECRET).
CREATE TABLE push_config (name TEXT, value TEXT);
-- Notifications shown when a beacon is entered or left (direction enter|exit; action: a smart action).
CREATE TABLE beacon_notification (id INTEGER PRIMARY KEY, beacon_id INTEGER NOT NULL, message TEXT, action TEXT, direction TEXT, start_time TEXT, end_time TEXT);
INSERT INTO beacon_notification VALUES (1, 7, 'Welcome to Hall B!', 'gotohome', 'enter', '2000-01-01 00:00:00', '2100-01-01 00:00:00');
-- Near me search range (map units); empty: R.integer.suggestion_default_range.
CREATE TABLE suggestion_config (near_me_range INTEGER);
-- drawer
-- Read flags of the articles while signed out (ActionBarNotificationCounter also creates it if missing).
CREATE TABLE IF NOT EXISTS local_notification (id TEXT PRIMARY KEY NOT NULL, read INTEGER NOT NULL DEFAULT 0);
-- Ad slots (code: full_page_ad..., exclusive..., feature... or a page's promoId; display_frequency: % of openings showing it),
-- what exhibitors bought in them, and the bought images (released as md5(filename); type: portrait/landscape).
CREATE TABLE promo_slot (id INTEGER PRIMARY KEY, code TEXT NOT NULL, category_id TEXT, display_frequency INTEGER NOT NULL DEFAULT 100);
CREATE TABLE purchased_promo (id INTEGER PRIMARY KEY, promo_slot_id INTEGER NOT NULL, exhibitor_id INTEGER, display_weight INTEGER NOT NULL DEFAULT 1, smart_action TEXT, close_delay INTEGER NOT NULL DEFAULT 0);
CREATE TABLE purchased_promo_image (id INTEGER PRIMARY KEY, purchased_promo_id INTEGER NOT NULL, filename TEXT NOT NULL, lookupkey TEXT, width INTEGER NOT NULL DEFAULT 0, height INTEGER NOT NULL DEFAULT 0, type TEXT);
-- Sample: a promo banner slot (a page item's promoId="sponsors_banner") and a full-page ad slot (a page's
-- promoSlotCode="full_page_ad_sponsors"), each bought by exhibitor 1; images are released as md5(filename).
INSERT INTO promo_slot (id, code, category_id, display_frequency) VALUES (1, 'sponsors_banner', NULL, 100);
INSERT INTO promo_slot (id, code, category_id, display_frequency) VALUES (2, 'full_page_ad_sponsors', NULL, 100);
INSERT INTO purchased_promo (id, promo_slot_id, exhibitor_id, display_weight, smart_action, close_delay) VALUES (1, 1, 1, 1, '', 0);
INSERT INTO purchased_promo (id, promo_slot_id, exhibitor_id, display_weight, smart_action, close_delay) VALUES (2, 2, 1, 1, '', 0);
INSERT INTO purchased_promo_image (id, purchased_promo_id, filename, lookupkey, width, height, type) VALUES (1, 1, 'sponsor_banner_portrait.png', 'sponsor_banner_portrait', 640, 100, 'portrait');
INSERT INTO purchased_promo_image (id, purchased_promo_id, filename, lookupkey, width, height, type) VALUES (2, 1, 'sponsor_banner_landscape.png', 'sponsor_banner_landscape', 1280, 100, 'landscape');
INSERT INTO purchased_promo_image (id, purchased_promo_id, filename, lookupkey, width, height, type) VALUES (3, 2, 'sponsor_fullpage_portrait.png', 'sponsor_fullpage_portrait', 1080, 1920, 'portrait');
INSERT INTO purchased_promo_image (id, purchased_promo_id, filename, lookupkey, width, height, type) VALUES (4, 2, 'sponsor_fullpage_landscape.png', 'sponsor_fullpage_landscape', 1920, 1080, 'landscape');
-- web
-- Cooldowns (ms) between two background show-data updates: database revisions and managed files.
CREATE TABLE update_cooldown (name TEXT PRIMARY KEY, cooldown INTEGER NOT NULL);
INSERT INTO update_cooldown VALUES ('db_sync', 900000);
INSERT INTO update_cooldown VALUES ('managed_file_sync', 900000);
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
-- geozone.foreignid is the id of the shape in the compiled floor plan
CREATE TABLE geozone (
    id INTEGER PRIMARY KEY,
    foreignid TEXT NOT NULL UNIQUE,
    name TEXT,
    type TEXT NOT NULL DEFAULT 'booth',
    floorplan TEXT REFERENCES floorplan (foreignid)
);
-- a booth is a geozone that exhibitors (exhibitor.booth_id) and sessions stand in; same foreign id as its geozone
CREATE TABLE booth (
    id INTEGER PRIMARY KEY,
    number TEXT NOT NULL,
    foreignid TEXT NOT NULL UNIQUE REFERENCES geozone (foreignid),
    floorplan TEXT REFERENCES floorplan (foreignid),
    exhibit_hall_id INTEGER REFERENCES exhibit_hall (id)
);
