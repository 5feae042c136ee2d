#!/usr/bin/env bash
# Starts the stand-ins for a run by hand, after `mvn -B -DskipTests package`: GreenMail (SMTP 3025, POP3 3110)
# and the WeChat API stand-in (18089), in the background, logging to target/*.log.
set -eu
cd "$(dirname "$0")/.."
GM=target/stand-ins/greenmail-standalone-1.6.15.jar
[ -f "$GM" ] || mvn -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target/stand-ins
nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.pop3 -Dgreenmail.hostname=127.0.0.1 \
  -Dgreenmail.api.port=8025 -jar "$GM" > target/greenmail.log 2>&1 &
nohup java -cp target/monitor-admin.jar -Dloader.main=standin.wechat.WechatApi \
  org.springframework.boot.loader.PropertiesLauncher 18089 > target/wechat.log 2>&1 &
echo "GreenMail and the WeChat stand-in are starting (target/greenmail.log, target/wechat.log)"
