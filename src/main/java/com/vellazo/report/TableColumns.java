package com.vellazo.report;

interface TableColumns
{
}
