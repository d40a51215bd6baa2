-- The IIOP presentation's settings: GiopServer copies each row (key, value) into the system properties and the ORB's.
-- ALLOW_NON_SSL_CREDENTIAL=TRUE lets clients send their credentials over plain (non-SSL) IIOP connections.
create table PUBLIC.AURORA$IIOP$SYSTEM$PROPERTIES ("KEY" varchar(4000) primary key, "VALUE" varchar(4000) not null);
grant select on PUBLIC.AURORA$IIOP$SYSTEM$PROPERTIES to public;
insert into PUBLIC.AURORA$IIOP$SYSTEM$PROPERTIES values ('ALLOW_NON_SSL_CREDENTIAL', 'TRUE');
