-- The sample show's database (built into the packed assets' db folder by scripts/resources.sh).
-- One schema: each part of the app adds its tables and rows below.

CREATE TABLE synced_revision (id INTEGER NOT NULL);
INSERT INTO synced_revision VALUES (1);

-- drawer
-- Read flags of the articles while signed out (ActionBarNotificationCounter also creates it if missing).
CREATE TABLE IF NOT EXISTS local_notification (id TEXT PRIMARY KEY NOT NULL, read INTEGER NOT NULL DEFAULT 0);
-- Ad slots (code: full_page_ad..., exclusive..., feature... or a page's promoId; display_frequency: % of openings showing it),
-- what exhibitors bought in them, and the bought images (released as md5(filename); type: portrait/landscape).
CREATE TABLE promo_slot (id INTEGER PRIMARY KEY, code TEXT NOT NULL, category_id TEXT, display_frequency INTEGER NOT NULL DEFAULT 100);
CREATE TABLE purchased_promo (id INTEGER PRIMARY KEY, promo_slot_id INTEGER NOT NULL, exhibitor_id INTEGER, display_weight INTEGER NOT NULL DEFAULT 1, smart_action TEXT, close_delay INTEGER NOT NULL DEFAULT 0);
CREATE TABLE purchased_promo_image (id INTEGER PRIMARY KEY, purchased_promo_id INTEGER NOT NULL, filename TEXT NOT NULL, lookupkey TEXT, width INTEGER NOT NULL DEFAULT 0, height INTEGER NOT NULL DEFAULT 0, type TEXT);
