package com.galrivio.il.commons.dao.entity.config;

/**
 * The image server that a system sends its images to.
 */
public interface IImageServer {
}
