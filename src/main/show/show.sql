-- The sample show's database (built into the packed assets' db folder by scripts/resources.sh).
-- One schema: each part of the app adds its tables and rows below.

CREATE TABLE synced_revision (id INTEGER NOT NULL);
INSERT INTO synced_revision VALUES (1);

-- lists: the show's entities (B6), their categories and links, the user's data (shortlist, visited, notes, searches)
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
INSERT INTO session (id, foreignid, name, shortname, description, starttime, endtime, location, registration_required, free) VALUES
  (1, 'SE-1', 'Opening keynote', 'Keynote', 'The show opens.', '2026-12-14 09:00:00', '2026-12-14 10:00:00', 'Main stage', 0, 1),
  (2, 'SE-2', 'Robots on the line', 'Robots', 'Automation in practice.', '2026-12-14 11:00:00', '2026-12-14 12:00:00', 'Room 1', 0, 1),
  (3, 'SE-3', 'Masterclass: packaging design', 'Masterclass', 'A paid workshop.', '2026-12-15 14:00:00', '2026-12-15 16:00:00', 'Room 2', 1, 0);
INSERT INTO speaker (id, foreignid, firstname, lastname, jobtitle, employername) VALUES
  (1, 'SP-1', 'Ada', 'Lovelace', 'CTO', 'Acme Robotics'), (2, 'SP-2', 'Grace', 'Hopper', 'Designer', 'Acme Packaging');
INSERT INTO session_speaker VALUES (1, 1), (2, 1), (3, 2);
INSERT INTO product (id, foreignid, name, description, exhibitor_id) VALUES
  (1, 'PR-1', 'Cobot X1', 'A collaborative arm.', 1), (2, 'PR-2', 'Smart Box', 'A box that tracks itself.', 3);
INSERT INTO deal (id, foreignid, name, description, exhibitor_id) VALUES (1, 'DE-1', '10% off the Cobot X1', 'During the show.', 1);
INSERT INTO article (id, foreignid, title, content, authorname, publicationtime) VALUES
  (1, 'AR-1', 'Welcome to the show', 'Doors open at 9.', 'The organizers', '2026-12-10 08:00:00');
INSERT INTO category (id, foreignid, name, type) VALUES
  (1, 'CA-1', 'Robotics', 'exhibitor'), (2, 'CA-2', 'Food', 'exhibitor'), (3, 'CA-3', 'Packaging', 'exhibitor');
INSERT INTO exhibitor_category VALUES (1, 1), (2, 2), (3, 3);
