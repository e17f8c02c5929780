-- The sample show's database (built into the packed assets' db folder by scripts/resources.sh).
-- One schema: each part of the app adds its tables and rows below.

CREATE TABLE synced_revision (id INTEGER NOT NULL);
INSERT INTO synced_revision VALUES (1);
-- the edition (show) itself: its id, the login provider used to sign in automatically, the SQLite modifier of its time zone
CREATE TABLE edition (id TEXT PRIMARY KEY, name TEXT, loginprovider TEXT, utc_offset TEXT NOT NULL DEFAULT 'localtime');
INSERT INTO edition VALUES ('sampleshow2026', 'Sample Show 2026', '', 'localtime');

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
INSERT INTO beacon_notification VALUES (1, 7, 'Welcome to Hall B!', 'openPage/about', 'enter', '2000-01-01 00:00:00', '2100-01-01 00:00:00');
-- Near me search range (map units); empty: R.integer.suggestion_default_range.
CREATE TABLE suggestion_config (near_me_range INTEGER);
INSERT INTO suggestion_config VALUES (300);
-- drawer
-- Read flags of the articles while signed out (ActionBarNotificationCounter also creates it if missing).
CREATE TABLE IF NOT EXISTS local_notification (id TEXT PRIMARY KEY NOT NULL, read INTEGER NOT NULL DEFAULT 0);
-- Ad slots (code: full_page_ad..., exclusive..., feature... or a page's promoId; display_frequency: % of openings showing it),
-- what exhibitors bought in them, and the bought images (released as md5(filename); type: portrait/landscape).
CREATE TABLE promo_slot (id INTEGER PRIMARY KEY, code TEXT NOT NULL, category_id TEXT, display_frequency INTEGER NOT NULL DEFAULT 100);
CREATE TABLE purchased_promo (id INTEGER PRIMARY KEY, promo_slot_id INTEGER NOT NULL, exhibitor_id INTEGER, display_weight INTEGER NOT NULL DEFAULT 1, smart_action TEXT, close_delay INTEGER NOT NULL DEFAULT 0);
CREATE TABLE purchased_promo_image (id INTEGER PRIMARY KEY, purchased_promo_id INTEGER NOT NULL, filename TEXT NOT NULL, lookupkey TEXT, width INTEGER NOT NULL DEFAULT 0, height INTEGER NOT NULL DEFAULT 0, type TEXT);
-- Sample: a promo banner slot (a page item's promoId="sponsors_banner") and a full-page ad slot (a page's
-- promoSlotCode="full_page_ad_sponsors", partner.page), bought by exhibitors 1 and 2; images are released as md5(filename).
INSERT INTO promo_slot (id, code, category_id, display_frequency) VALUES (1, 'sponsors_banner', NULL, 100);
INSERT INTO promo_slot (id, code, category_id, display_frequency) VALUES (2, 'full_page_ad_sponsors', NULL, 100);
INSERT INTO purchased_promo (id, promo_slot_id, exhibitor_id, display_weight, smart_action, close_delay) VALUES (1, 1, 1, 1, '', 0);
INSERT INTO purchased_promo (id, promo_slot_id, exhibitor_id, display_weight, smart_action, close_delay) VALUES (2, 2, 2, 1, '', 0);
INSERT INTO purchased_promo_image (id, purchased_promo_id, filename, lookupkey, width, height, type) VALUES (1, 1, 'sponsor_banner_portrait.png', 'sponsor_banner_portrait', 640, 100, 'portrait');
INSERT INTO purchased_promo_image (id, purchased_promo_id, filename, lookupkey, width, height, type) VALUES (2, 1, 'sponsor_banner_landscape.png', 'sponsor_banner_landscape', 1280, 100, 'landscape');
INSERT INTO purchased_promo_image (id, purchased_promo_id, filename, lookupkey, width, height, type) VALUES (3, 2, 'sponsor_fullpage_portrait.png', 'sponsor_fullpage_portrait', 1080, 1920, 'portrait');
INSERT INTO purchased_promo_image (id, purchased_promo_id, filename, lookupkey, width, height, type) VALUES (4, 2, 'sponsor_fullpage_landscape.png', 'sponsor_fullpage_landscape', 1920, 1080, 'landscape');
-- web
-- Cooldowns (ms) between two background show-data updates: database revisions and managed files.
CREATE TABLE update_cooldown (name TEXT PRIMARY KEY, cooldown INTEGER NOT NULL);
INSERT INTO update_cooldown VALUES ('db_sync', 900000);
INSERT INTO update_cooldown VALUES ('managed_file_sync', 900000);
-- map: floor plans, exhibit halls, geozones (the shapes of a floor plan), booths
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
-- ("POLYGON((x y, x y, ...))", floor-plan coordinates); x, y: its lattice point (near me measures from it)
CREATE TABLE geozone (
    id INTEGER PRIMARY KEY,
    foreignid TEXT NOT NULL UNIQUE,
    name TEXT,
    type TEXT NOT NULL DEFAULT 'booth',
    floorplan TEXT REFERENCES floorplan (foreignid),
    geometry TEXT,
    x REAL,
    y REAL
);
-- a booth is a geozone that exhibitors (exhibitor.booth_id) and sessions stand in; same foreign id as its geozone
CREATE TABLE booth (
    id INTEGER PRIMARY KEY,
    number TEXT NOT NULL,
    foreignid TEXT NOT NULL UNIQUE REFERENCES geozone (foreignid),
    floorplan TEXT REFERENCES floorplan (foreignid),
    exhibit_hall_id INTEGER REFERENCES exhibit_hall (id)
);
-- lists: the show's entities, their categories and links, the user's data (shortlist, visited, notes, searches)
CREATE TABLE exhibitor (id INTEGER PRIMARY KEY, foreignid TEXT, name TEXT NOT NULL, description TEXT, exhibithall TEXT,
  website TEXT, email TEXT, phone TEXT, featured INTEGER NOT NULL DEFAULT 0, icon_index INTEGER NOT NULL DEFAULT 0,
  file_resource_filename_full TEXT, file_resource_full_path TEXT, background_color TEXT);
-- exhibitor <-> booth (the booth table is the map's: id, number, foreignid, floorplan)
CREATE TABLE exhibitor_booth (exhibitor_id INTEGER NOT NULL, booth_id INTEGER NOT NULL);
CREATE TABLE session (id INTEGER PRIMARY KEY, foreignid TEXT, name TEXT NOT NULL, shortname TEXT, description TEXT,
  starttime TEXT, endtime TEXT, location TEXT, booth_id INTEGER, registration_required INTEGER NOT NULL DEFAULT 0,
  free INTEGER NOT NULL DEFAULT 1, icon_index INTEGER NOT NULL DEFAULT 0);
CREATE TABLE speaker (id INTEGER PRIMARY KEY, foreignid TEXT, firstname TEXT, lastname TEXT, title TEXT, jobtitle TEXT,
  employername TEXT, biography TEXT, file_resource_filename_full TEXT, file_resource_full_path TEXT);
CREATE TABLE session_speaker (session_id INTEGER NOT NULL, speaker_id INTEGER NOT NULL);
CREATE TABLE product (id INTEGER PRIMARY KEY, foreignid TEXT, name TEXT NOT NULL, description TEXT, exhibitor_id INTEGER,
  featured INTEGER NOT NULL DEFAULT 0, icon_index INTEGER NOT NULL DEFAULT 0, file_resource_filename_full TEXT,
  file_resource_full_path TEXT);
CREATE TABLE deal (id INTEGER PRIMARY KEY, foreignid TEXT, name TEXT NOT NULL, description TEXT, exhibitor_id INTEGER,
  icon_index INTEGER NOT NULL DEFAULT 0, file_resource_filename_full TEXT, file_resource_full_path TEXT);
CREATE TABLE article (id INTEGER PRIMARY KEY, foreignid TEXT, title TEXT NOT NULL, content TEXT, authorname TEXT,
  publicationtime TEXT, file_resource_filename_full TEXT, file_resource_full_path TEXT);
-- categories (list filter): type is the entity the category sorts (exhibitor, session, product, ...)
CREATE TABLE category (id INTEGER PRIMARY KEY, foreignid TEXT, name TEXT NOT NULL, type TEXT, parent_id INTEGER,
  sort_order INTEGER NOT NULL DEFAULT 0);
CREATE TABLE exhibitor_category (exhibitor_id INTEGER NOT NULL, category_id INTEGER NOT NULL);
CREATE TABLE session_category (session_id INTEGER NOT NULL, category_id INTEGER NOT NULL);
CREATE TABLE product_category (product_id INTEGER NOT NULL, category_id INTEGER NOT NULL);
-- the user's data: class/group_name say what a row is (flag_ex/shortlist, flag_ex/visited, text_ex/note, text/search, ...);
-- pl_* hold its values; dates as text (yyyy-MM-dd HH:mm:ss) in pl_dt*, ms since the epoch in *_dt; deleted rows keep delete_dt
CREATE TABLE user_data (id INTEGER PRIMARY KEY AUTOINCREMENT, sherpa_key TEXT NOT NULL UNIQUE, ext_key TEXT, user_id TEXT,
  class TEXT NOT NULL, group_name TEXT, target_type TEXT, target_id INTEGER, pl_bool INTEGER,
  pl_int INTEGER, pl_int2 INTEGER, pl_int3 INTEGER, pl_int4 INTEGER, pl_int5 INTEGER, pl_int6 INTEGER, pl_int7 INTEGER,
  pl_int8 INTEGER, pl_int9 INTEGER, pl_int10 INTEGER,
  pl_dt1 TEXT, pl_dt2 TEXT, pl_dt3 TEXT, pl_dt4 TEXT, pl_dt5 TEXT, pl_dt6 TEXT, pl_dt7 TEXT, pl_dt8 TEXT, pl_dt9 TEXT,
  pl_dt10 TEXT,
  pl_str1 TEXT, pl_str2 TEXT, pl_str3 TEXT, pl_str4 TEXT, pl_str5 TEXT, pl_str6 TEXT, pl_str7 TEXT, pl_str8 TEXT,
  pl_str9 TEXT, pl_str10 TEXT,
  create_dt INTEGER, update_dt INTEGER, delete_dt INTEGER, last_sync_dt INTEGER,
  create_origin TEXT, update_origin TEXT, delete_origin TEXT);
CREATE INDEX user_data_target ON user_data (target_type, target_id, class, group_name);
-- the signed-in user (written by the full sync)
CREATE TABLE users (id INTEGER PRIMARY KEY, user_id TEXT NOT NULL UNIQUE, login TEXT, first_name TEXT, last_name TEXT,
  email TEXT, company TEXT, job_title TEXT, picture_url TEXT, points INTEGER NOT NULL DEFAULT 0);
-- recent map searches (also created at run time by sql_search_history_create_table)
CREATE TABLE IF NOT EXISTS search_history (keyword TEXT PRIMARY KEY, time INTEGER);

INSERT INTO exhibitor (id, foreignid, name, description, exhibithall, website, featured) VALUES
  (1, 'EX-1', 'Acme Robotics', 'Industrial robots and cobots.', 'Hall A', 'http://acme.example', 1),
  (2, 'EX-2', 'Blue Ocean Foods', 'Sustainable seafood.', 'Hall A', 'http://blueocean.example', 0),
  (3, 'EX-3', 'Acme Packaging', 'Boxes, pallets and wraps.', 'Hall B', 'http://acmepack.example', 0);
-- sessions on the show's two days (show_dates: today and tomorrow; the dates are taken when the build writes the database)
INSERT INTO session (id, foreignid, name, shortname, description, starttime, endtime, location, registration_required, free) VALUES
  (1, 'SE-1', 'Opening keynote', 'Keynote', 'The show opens.', date('now') || ' 09:00:00', date('now') || ' 10:00:00', 'Main stage', 0, 1),
  (2, 'SE-2', 'Robots on the line', 'Robots', 'Automation in practice.', date('now') || ' 11:00:00', date('now') || ' 12:00:00', 'Room 1', 0, 1),
  (3, 'SE-3', 'Masterclass: packaging design', 'Masterclass', 'A paid workshop.', date('now', '+1 day') || ' 14:00:00', date('now', '+1 day') || ' 16:00:00', 'Room 2', 1, 0);
INSERT INTO speaker (id, foreignid, firstname, lastname, jobtitle, employername) VALUES
  (1, 'SP-1', 'Ada', 'Lovelace', 'CTO', 'Acme Robotics'), (2, 'SP-2', 'Grace', 'Hopper', 'Designer', 'Acme Packaging');
INSERT INTO session_speaker VALUES (1, 1), (2, 1), (3, 2);
INSERT INTO product (id, foreignid, name, description, exhibitor_id) VALUES
  (1, 'PR-1', 'Cobot X1', 'A collaborative arm.', 1), (2, 'PR-2', 'Smart Box', 'A box that tracks itself.', 3);
INSERT INTO deal (id, foreignid, name, description, exhibitor_id) VALUES (1, 'DE-1', '10% off the Cobot X1', 'During the show.', 1);
INSERT INTO article (id, foreignid, title, content, authorname, publicationtime) VALUES
  (1, 'AR-1', 'Welcome to the show', 'Doors open at 9.', 'The organizers', '2026-12-10 08:00:00'),
  (2, 'AR-2', 'Shuttle buses every 15 minutes', 'From the station to Hall A.', 'The organizers', '2026-12-10 09:00:00');
INSERT INTO category (id, foreignid, name, type) VALUES
  (1, 'CA-1', 'Robotics', 'exhibitor'), (2, 'CA-2', 'Food', 'exhibitor'), (3, 'CA-3', 'Packaging', 'exhibitor');
INSERT INTO exhibitor_category VALUES (1, 1), (2, 2), (3, 3);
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
-- map sample: two halls (their floor files are made from src/main/show/floorplan), their booths, who stands where
INSERT INTO floorplan (id, foreignid, name, width, height) VALUES (1, 'HALLA', 'Hall A', 1000, 500), (2, 'HALLB', 'Hall B', 1000, 500);
INSERT INTO exhibit_hall (id, foreignid, name, floorplan) VALUES (1, 'EH-A', 'Hall A', 'HALLA'), (2, 'EH-B', 'Hall B', 'HALLB');
INSERT INTO geozone (id, foreignid, name, floorplan, geometry, x, y) VALUES
  (1, 'A101', 'A101', 'HALLA', 'POLYGON((100 100, 300 100, 300 250, 100 250, 100 100))', 200, 175),
  (2, 'A102', 'A102', 'HALLA', 'POLYGON((400 100, 600 100, 600 250, 400 250, 400 100))', 500, 175),
  (3, 'A103', 'A103', 'HALLA', 'POLYGON((700 100, 900 100, 900 250, 700 250, 700 100))', 800, 175),
  (4, 'B201', 'B201', 'HALLB', 'POLYGON((100 100, 300 100, 300 250, 100 250, 100 100))', 200, 175);
INSERT INTO booth (id, number, foreignid, floorplan, exhibit_hall_id) VALUES
  (1, 'A101', 'A101', 'HALLA', 1), (2, 'A102', 'A102', 'HALLA', 1), (3, 'A103', 'A103', 'HALLA', 1), (4, 'B201', 'B201', 'HALLB', 2);
INSERT INTO exhibitor_booth (exhibitor_id, booth_id) VALUES (1, 1), (2, 2), (3, 4);
UPDATE session SET booth_id = 2 WHERE id = 2;
-- map: the show's application settings read by the map tile (DEFAULT_ACCURACY_RADIUS_THRESHOLD_METERS,
-- DEFAULT_IDEAL_ZOOM_RADIUS_METERS in section APPLICATION_SETTINGS); none set: the code's defaults
CREATE TABLE edition_config (section TEXT NOT NULL, key TEXT NOT NULL, value TEXT);
-- leaderboards: filled by the data aggregate sync (DataAggregateService) from the server's vote counts
CREATE TABLE leaderboard_product (entity_id INTEGER, rank INTEGER, points INTEGER, campaign TEXT);
CREATE TABLE leaderboard_exhibitor (entity_id INTEGER, rank INTEGER, points INTEGER, campaign TEXT);
-- MyScore: the user's points and the labels shown by the myscore item (path: picture file, empty: placeholder)
CREATE TABLE myscore (points INTEGER, rank_label TEXT, points_label TEXT, path TEXT, file_resource_full_path TEXT);
INSERT INTO myscore VALUES (120, 'Rank', 'Points', '', '');
-- deals, scans, exhibitor and participant leaderboards: a second deal; Jane Doe's (user 1) QR scans as user_data
-- (class scan; pl_str2: the code read, pl_dt1: when; exhibitor/product: pl_str1 the campaign; qr_code: a task,
-- pl_str1 its name, pl_int its points); participants ranked by the participant leaderboard (smartaction: what a row opens)
INSERT INTO deal (id, foreignid, name, description, exhibitor_id) VALUES (2, 'DE-2', 'Free tasting', 'Every afternoon.', 2);
INSERT INTO user_data (sherpa_key, user_id, class, group_name, target_type, target_id, pl_str1, pl_str2, pl_int, pl_dt1,
  create_dt, update_dt, last_sync_dt) VALUES
  ('scan-1', '1', 'scan', 'qr_code', 'exhibitor', 1, 'Robot hunt', 'atouch://exhibitordetail/1', NULL, date('now') || ' 10:15:00', 1, 1, 1),
  ('scan-2', '1', 'scan', 'qr_code', 'exhibitor', 2, NULL, 'atouch://exhibitordetail/2', NULL, date('now') || ' 10:40:00', 1, 1, 1),
  ('scan-3', '1', 'scan', 'qr_code', 'product', 1, 'Robot hunt', 'atouch://productdetail/1', NULL, date('now') || ' 11:05:00', 1, 1, 1),
  ('scan-4', '1', 'scan', 'qr_code', 'product', 2, NULL, 'atouch://productdetail/2', NULL, date('now') || ' 11:30:00', 1, 1, 1),
  ('scan-5', '1', 'scan', 'qr_code', 'qr_code', NULL, 'Visit the info desk', 'atouch://openPage/info', 10, date('now') || ' 12:00:00', 1, 1, 1),
  ('scan-6', '1', 'scan', 'qr_code', 'qr_code', NULL, 'Find the venue map', 'atouch://openPage/venue', 20, date('now') || ' 12:20:00', 1, 1, 1);
CREATE TABLE participant (id INTEGER PRIMARY KEY, name TEXT NOT NULL, smartaction TEXT);
INSERT INTO participant VALUES (1, 'Jane Doe', 'openPage/myscore'), (3, 'Ann Lee', 'openPage/attendeeannlee');
CREATE TABLE leaderboard_participant (entity_id INTEGER, rank INTEGER, points INTEGER, campaign TEXT);
