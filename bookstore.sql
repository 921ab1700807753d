-- Schema of the bookstore database that the Sell Record frame reads and writes. Runs again safely.
CREATE DATABASE IF NOT EXISTS bookstore;
-- The frame signs in as system/PASSWORD; over TCP the server may see 127.0.0.1 rather than localhost.
CREATE USER IF NOT EXISTS 'system'@'localhost' IDENTIFIED BY 'PASSWORD';
CREATE USER IF NOT EXISTS 'system'@'127.0.0.1' IDENTIFIED BY 'PASSWORD';
GRANT ALL ON bookstore.* TO 'system'@'localhost';
GRANT ALL ON bookstore.* TO 'system'@'127.0.0.1';
USE bookstore;
CREATE TABLE IF NOT EXISTS book (bid INT PRIMARY KEY, bookname VARCHAR(100), bprice INT);
-- Save inserts the seven columns in this order; Delete matches bookname.
CREATE TABLE IF NOT EXISTS sell (invoiceno INT, bookname VARCHAR(100), copies INT, price INT, discount INT, total INT, date VARCHAR(30));
INSERT IGNORE INTO book VALUES (1,'Java',50),(2,'C Programming',40),(3,'Databases',60);
